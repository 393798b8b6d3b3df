/*
 * Supplies the keyboard's extension tiles and its canned pick-up phrases. getKeyboardExtensions
 * starts from three fixed tiles (reply, pick-up, upload) and adds one ServerConfig tile for each
 * entry of AISceneManager's function map, putting the openKeyboardPackage entry first. The other
 * getters are thin wrappers over it and over getPhrasesForLanguage, and upsertFirst edits a
 * caller-owned tile list in place.
 */
package app.keyboard

import android.annotation.SuppressLint
import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardExtensionEntity
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import timber.log.Timber
import com.ixvatia.fenrarex.utils.LanguageUtils
import javax.inject.Inject

class KeyboardExtensionRepository @Inject constructor() {

    /**
     * Five phrase groups keyed by language code (zh, en, es, pt); the order of this list is the
     * order in which the phrases are returned.
     */
    val multilingualPhrases = listOf(
        mapOf(
            "zh" to "告诉我搭讪的方式",
            "en" to "Get me Pickup Lines",
            "es" to "Como usar Responder",
            "pt" to "Me dê frases para cantadas"
        ),
        mapOf(
            "en" to "I match a girl",
            "zh" to "我相中了一个女孩",
            "es" to "Hice match con una chica",
            "pt" to "Deu match com uma garota"
        ),
        mapOf(
            "zh" to "我想邀请她来参加聚会",
            "en" to "I want to invite her to the party",
            "es" to "Quiero invitarla a la fiesta",
            "pt" to "Quero convidá-la para a festa"
        ),
        mapOf(
            "zh" to "请她吃饭",
            "en" to "Invite her to dinner",
            "es" to "Invítala a cenar",
            "pt" to "Convide-a para jantar"
        ),
        mapOf(
            "zh" to "邀请她去约会",
            "en" to "Ask to go on a date with her",
            "es" to "Pídele que salga contigo",
            "pt" to "Peça para sair com ela"
        )
    )

    @SuppressLint("ResourceType")
    fun getKeyboardExtensions(): List<KeyboardExtensionEntity> {
        val keyboardExtensionEntities: ArrayList<KeyboardExtensionEntity> =
            arrayListOf(
                KeyboardExtensionEntity(
                    keyExtType = ExtensionType.AiReplay,
                    keyExtIcon = R.drawable.icon_key_ext_reply,
                    keyExtName = BaseApp.requireInstance().getString(R.string.ai_reply)
                ),
                KeyboardExtensionEntity(
                    keyExtType = ExtensionType.PickUp,
                    keyExtIcon = R.drawable.icon_key_ext_pickup,
                    keyExtName = BaseApp.requireInstance().getString(R.string.pick_up_lines)
                ),
                KeyboardExtensionEntity(
                    keyExtType = ExtensionType.Upload,
                    keyExtIcon = R.drawable.icon_key_ext_upload,
                    keyExtName = BaseApp.requireInstance().getString(R.string.main_tabbar_first)
                )
            )
        val instance = AISceneManager
        instance.getFunctionMap().entries.forEach {
            val packageName = it.key
            val aiScene = it.value
            Timber.v("packageName = $packageName")
            // Map keys are unique, so at most one tile jumps to index 0; with fixed tiles [reply,
            // pickup, upload] and map entries a then b, where b is openKeyboardPackage, the result
            // is [b, reply, pickup, upload, a].
            if (packageName == instance.openKeyboardPackage) {
                // instance.openKeyboardPackage 放在第一个
                keyboardExtensionEntities.add(
                    0,
                    KeyboardExtensionEntity(
                        keyExtType = ExtensionType.ServerConfig(packageName),
                        keyExtIcon = -1,
                        keyExtName = "",
                        aiScene = aiScene,
                        keyExtIconUrl = aiScene.appIcon
                    ).apply {
                        // The front tile's scene gets isExpand 0 and every other server tile's
                        // scene gets 1; the ?. skips the write when aiScene reads back null.
                        this.aiScene?.isExpand = 0
                        // keyExtIcon stays -1 whenever the server supplied an icon URL and is
                        // replaced by the scene icon only when that URL is null or empty.
                        if (keyExtIconUrl.isNullOrEmpty()) {
                            keyExtIcon = instance.getSceneIcon(packageName)
                        }
                    }
                )
            } else {
                keyboardExtensionEntities.add(
                    KeyboardExtensionEntity(
                        keyExtType = ExtensionType.ServerConfig(packageName),
                        keyExtIcon = -1,
                        keyExtName = "",
                        aiScene = aiScene,
                        keyExtIconUrl = aiScene.appIcon
                    ).apply {
                        this.aiScene?.isExpand = 1
                        if (keyExtIconUrl.isNullOrEmpty()) {
                            keyExtIcon = instance.getSceneIcon(packageName)
                            instance.getSceneIcon(packageName)
                        }
                    }
                )
            }
        }
        Timber.v("keyboardExtensionEntities = $keyboardExtensionEntities")
        return keyboardExtensionEntities
    }

    /**
     * Picks each group's text for the given code, so the list always has five entries; an unknown
     * code such as fr gives five empty strings rather than any fallback language.
     */
    fun getPhrasesForLanguage(language: String): List<String> {
        return multilingualPhrases.map { it[language] ?: "" }.toMutableList()
    }

    /** The bar's tiles, as the extension views name them. */
    fun getExtensionList(): List<KeyboardExtensionEntity> = getKeyboardExtensions()

    /** The pick-up tips in the app's language; a fresh list each call, so callers may add to it. */
    fun getPickupList(): MutableList<String> =
        getPhrasesForLanguage(LanguageUtils.currentLanguage()).toMutableList()

    /** What a panel sends when its field is left empty: the same phrases. */
    fun getDefaultTexts(): List<String> = getPickupList()

    // 插入或顶置（去重顶部位置）
    fun upsertFirst(
        list: ArrayList<KeyboardExtensionEntity>,
        entity: KeyboardExtensionEntity
    ) {
        // Matches by keyExtType equality and removes at most the first match before inserting at
        // 0; e.g. [A, B, C] with a new B becomes [B', A, C], and a type not present just grows the
        // list by one.
        list.firstOrNull { it.keyExtType == entity.keyExtType }
            ?.let { list.remove(it) }
        list.add(0, entity)
    }
}
