/*
 * Supplies the settings screen's rows as SettingsItemEntity values, grouped by section: keyboard
 * switches, language and coins, agreements, sharing, single music, how-to-use and version rows,
 * and a debug group. Each method builds fresh entities on every call and reads titles from string
 * resources at that moment. Each row is identified by its SettingsItemKey id. Each row's arrowType
 * is fixed here. Most descriptions are empty; a few carry fixed text or values read live from
 * other singletons.
 */
package com.ixvatia.fenrarex.business.data.repository.source

import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.SettingsItemEntity
import com.ixvatia.fenrarex.business.data.entities.SettingsItemKey
import com.ixvatia.fenrarex.business.data.entities.enums.ArrowType
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import app.core.ApiEnvironment
import javax.inject.Inject

@Keep
class LocalSettingsSource @Inject constructor() {

    /**
     * Both rows are TYPE_SWITCH with empty descriptions. No on/off value is passed to the entity
     * here.
     */
    fun getPageItemDataByKeyboardCtrl(): List<SettingsItemEntity> {
        return arrayListOf(
            SettingsItemEntity(
                id = SettingsItemKey.SWITCH_SOUND,
                icon = R.drawable.icon_settings_sound,
                title = StringUtils.getString(R.string.switch_sound),
                des = "",
                arrowType = ArrowType.TYPE_SWITCH
            ),
            SettingsItemEntity(
                id = SettingsItemKey.SWITCH_VIBRATE,
                icon = R.drawable.icon_settings_vibrate,
                title = StringUtils.getString(R.string.switch_vibrate),
                des = "",
                arrowType = ArrowType.TYPE_SWITCH
            ),
        )
    }

    /**
     * The language row's description is the fixed text "English". It is not read from the current
     * language selection in LanguageUtils, so it shows that text whatever language is active
     * unless something replaces it.
     */
    fun getPageItemDataByLanguage(): List<SettingsItemEntity> {
        return arrayListOf(
            SettingsItemEntity(
                id = SettingsItemKey.SWITCH_LANGUAGE,
                icon = R.drawable.icon_settings_language,
                title = StringUtils.getString(R.string.switch_language),
                des = "English",
                arrowType = ArrowType.TYPE_MORE
            ),
            SettingsItemEntity(
                id = SettingsItemKey.COLLECT_COINS,
                icon = R.drawable.icon_settings_coins,
                title = StringUtils.getString(R.string.collect_coins),
                des = "",
                arrowType = ArrowType.TYPE_MORE
            ),
        )
    }

    /**
     * Agreement and privacy rows. Both are TYPE_MORE with empty descriptions; only the id tells
     * them apart for click handling.
     */
    fun getPageItemDataByRestoreGroup(): List<SettingsItemEntity> {
        return arrayListOf(
            SettingsItemEntity(
                id = SettingsItemKey.OPEN_USER_AGREEMENT,
                icon = R.drawable.icon_settings_agreement,
                title = StringUtils.getString(R.string.open_user_agreement),
                des = "",
                arrowType = ArrowType.TYPE_MORE
            ),
            SettingsItemEntity(
                id = SettingsItemKey.OPEN_USER_PRIVACY,
                icon = R.drawable.icon_settings_privacy,
                title = StringUtils.getString(R.string.open_user_privacy),
                des = "",
                arrowType = ArrowType.TYPE_MORE
            ),
        )
    }

    /**
     * Three TYPE_MORE rows for share, rate and support, returned in that order, which is the order
     * the list holds them.
     */
    fun getPageItemDataByShareGroup(): List<SettingsItemEntity> {
        return arrayListOf(
            SettingsItemEntity(
                id = SettingsItemKey.OPEN_SHARE,
                icon = R.drawable.icon_settings_share,
                title = StringUtils.getString(R.string.open_share),
                des = "",
                arrowType = ArrowType.TYPE_MORE
            ),
            SettingsItemEntity(
                id = SettingsItemKey.OPEN_RATE_US,
                icon = R.drawable.icon_settings_rate_us,
                title = StringUtils.getString(R.string.open_rate_us),
                des = "",
                arrowType = ArrowType.TYPE_MORE
            ),
            SettingsItemEntity(
                id = SettingsItemKey.OPEN_SUPPORT,
                icon = R.drawable.icon_settings_support,
                title = StringUtils.getString(R.string.open_support),
                des = "",
                arrowType = ArrowType.TYPE_MORE
            ),
        )
    }

    /**
     * Unlike the group methods, this returns a single entity rather than a list. Its description
     * is the fixed text "None".
     */
    fun getPageItemDataBySoundEffect(): SettingsItemEntity {
        return SettingsItemEntity(
            id = SettingsItemKey.OPEN_MUSIC,
            icon = R.drawable.icon_settings_music,
            title = StringUtils.getString(R.string.open_music),
            des = "None",
            arrowType = ArrowType.TYPE_MORE
        )
    }

    /**
     * A single how-to-use row with an empty description.
     */
    fun getPageItemDataByUse(): SettingsItemEntity {
        return SettingsItemEntity(
            id = SettingsItemKey.OPEN_HOWTOUSE,
            icon = R.drawable.icon_settings_play_circle,
            title = StringUtils.getString(R.string.open_howtouse),
            des = "",
            arrowType = ArrowType.TYPE_MORE
        )
    }

    /**
     * The version row uses TYPE_RIGHT_TV but its description is left empty. Any version text must
     * be supplied by whoever shows the row.
     */
    fun getPageItemDataByVersion(): SettingsItemEntity {
        return SettingsItemEntity(
            id = SettingsItemKey.VERSION_INFO,
            icon = R.drawable.icon_settings_version,
            title = StringUtils.getString(R.string.version_info),
            des = "",
            arrowType = ArrowType.TYPE_RIGHT_TV
        )
    }

    /**
     * The first two descriptions are read at call time: the environment name from ApiEnvironment,
     * and the cached user's id. When cachedUser or its userId is null, the safe call yields null
     * and Kotlin's toString turns it into the text "null". For example, with no cached user, the
     * row reads "null". The third row's description is a fixed literal.
     */
    fun getPageItemDebugGroup(): List<SettingsItemEntity> {
        return arrayListOf(
            SettingsItemEntity(
                id = SettingsItemKey.DEBUG_ENVIRONMENT,
                icon = R.drawable.icon_environment,
                title = StringUtils.getString(R.string.debug_environment),
                des = ApiEnvironment.currentEnvName(),
                arrowType = ArrowType.TYPE_EXTENDS
            ),
            SettingsItemEntity(
                id = SettingsItemKey.DEBUG_USER_ID,
                icon = R.drawable.icon_user_id,
                title = StringUtils.getString(R.string.debug_user_id),
                des = UserSessionManager.cachedUser?.userId.toString(),
                arrowType = ArrowType.NONE
            ),
            SettingsItemEntity(
                id = SettingsItemKey.DEBUG_UUID,
                icon = R.drawable.icon_uuid,
                title = StringUtils.getString(R.string.debug_device_id),
                des = "重置(新用户,不可恢复)",
                arrowType = ArrowType.NONE
            )
        )
    }
}
