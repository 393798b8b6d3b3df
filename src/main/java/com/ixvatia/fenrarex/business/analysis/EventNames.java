/*
 * Collects analytics event names as string constants, plus a nested ParamKeys class that holds
 * parameter key names. Callers read the static fields directly. Both classes also expose a shared
 * INSTANCE built by a public no-argument constructor, and since neither has instance fields, any
 * instance behaves the same. Each field is a static final String set to a literal, so it is a
 * compile-time constant that Java inlines into other classes, and editing a literal only takes
 * effect elsewhere once those classes are recompiled.
 */
package com.ixvatia.fenrarex.business.analysis;

public final class EventNames {

    /**
     * Sets no state, so a new EventNames object gives nothing beyond what INSTANCE already gives.
     */
    public EventNames() {
    }

    /**
     * Values are mostly lowercase snake_case strings, and the literal, not the Java field name, is
     * what a caller reads; the androidx NonNull marker holds for every field because each value is
     * a non-null literal.
     */
    @androidx.annotation.NonNull public static final java.lang.String GENERATE_INPUT_WAY = "generate_input_way";
    @androidx.annotation.NonNull public static final java.lang.String GENERATE_INPUT_CONTENT = "generate_input_content";
    /**
     * KEYBOARD's value is the bare word keyboard, while many later names begin with keyboard_, so
     * a prefix match on keyboard would catch all of them.
     */
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD = "keyboard";
    @androidx.annotation.NonNull public static final java.lang.String SUGGESTION = "suggestion";
    /**
     * Onboarding names are numbered 1 to 3, but the first two end in continue and the third ends
     * in start, so the third name cannot be built by changing the number alone.
     */
    @androidx.annotation.NonNull public static final java.lang.String LAUNCHPAGE_1_CONTINUE = "launchpage_1_continue";
    @androidx.annotation.NonNull public static final java.lang.String LAUNCHPAGE_2_CONTINUE = "launchpage_2_continue";
    @androidx.annotation.NonNull public static final java.lang.String LAUNCHPAGE_3_START = "launchpage_3_start";
    @androidx.annotation.NonNull public static final java.lang.String SETKEYBOARD_ADD = "setkeyboard_add";
    /**
     * Sound and haptic settings put the on or off state into the event name itself, with one
     * constant per state rather than a separate parameter.
     */
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_SOUND_OFF = "settings_sound_off";
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_SOUND_ON = "settings_sound_on";
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_HAPTIC_OFF = "settings_haptic_off";
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_HAPTIC_ON = "settings_haptic_on";
    /**
     * These settings entries for share, rate, support and the two document links carry no on or
     * off suffix.
     */
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_SHARE = "settings_share";
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_RATEUS = "settings_rateus";
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_SUPPORT = "settings_support";
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_TOS = "settings_tos";
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_PP = "settings_pp";
    /**
     * Reply, pickup and write each get the same five actions under keyboard_<feature>_: click,
     * generate, regenerate, generate_select and back; the declaration order differs between the
     * three groups, so look names up instead of relying on position.
     */
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_REPLY_CLICK = "keyboard_reply_click";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_REPLY_REGENERATE = "keyboard_reply_regenerate";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_REPLY_GENERATE = "keyboard_reply_generate";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_REPLY_GENERATE_SELECT = "keyboard_reply_generate_select";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_REPLY_BACK = "keyboard_reply_back";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_PICKUP_CLICK = "keyboard_pickup_click";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_PICKUP_GENERATE = "keyboard_pickup_generate";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_PICKUP_GENERATE_SELECT = "keyboard_pickup_generate_select";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_PICKUP_REGENERATE = "keyboard_pickup_regenerate";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_PICKUP_BACK = "keyboard_pickup_back";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_WRITE_CLICK = "keyboard_write_click";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_WRITE_GENERATE = "keyboard_write_generate";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_WRITE_REGENERATE = "keyboard_write_regenerate";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_WRITE_GENERATE_SELECT = "keyboard_write_generate_select";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_WRITE_BACK = "keyboard_write_back";
    /**
     * SETTINGS_LANGUAGE shares the settings_ prefix with the earlier settings names though
     * declared apart; where a field sits in this class has no effect on its value.
     */
    @androidx.annotation.NonNull public static final java.lang.String SETTINGS_LANGUAGE = "settings_language";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_LAUNCH = "keyboard_launch";
    @androidx.annotation.NonNull public static final java.lang.String APP_SETTINGS = "app_settings";
    /**
     * The rizzai click and the pickupline tips click are single events, not part of the
     * five-action keyboard feature groups above.
     */
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_RIZZAI_CLICK = "keyboard_rizzai_click";
    @androidx.annotation.NonNull public static final java.lang.String SETKEYBOARD_PICKUPLINE_TIPS_CLICK = "setkeyboard_pickupline_tips_click";
    /**
     * The two install referrer names share the install_referrer_ prefix and differ only in the
     * client versus conn_state suffix.
     */
    @androidx.annotation.NonNull public static final java.lang.String INSTALL_REFERRER_CLIENT = "install_referrer_client";
    @androidx.annotation.NonNull public static final java.lang.String INSTALL_REFERRER_CONN_STATE = "install_referrer_conn_state";
    @androidx.annotation.NonNull public static final java.lang.String YSRN_CRASH = "ysrn_crash";
    /**
     * AD_LOADINGTIME's value joins loading and time with no underscore, unlike most multiword
     * parts in this class.
     */
    @androidx.annotation.NonNull public static final java.lang.String AD_LOADINGTIME = "ad_loadingtime";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_USER_INPUT = "keyboard_user_input";
    /**
     * Copy, share and like sit directly under chatbot_answer_, while dislike, regenerate, report
     * and delete carry an extra more_ segment, as in chatbot_answer_more_delete.
     */
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_ANSWER_COPY = "chatbot_answer_copy";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_ANSWER_SHARE = "chatbot_answer_share";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_ANSWER_LIKE = "chatbot_answer_like";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_ANSWER_MORE_DISLIKE = "chatbot_answer_more_dislike";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_ANSWER_MORE_REGENERATE = "chatbot_answer_more_regenerate";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_ANSWER_MORE_REPORT = "chatbot_answer_more_report";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_ANSWER_MORE_DELETE = "chatbot_answer_more_delete";
    /**
     * These four values keep GIF in uppercase and are the only mixed-case strings in the class, so
     * comparing them case-sensitively against a lowercased name will not match.
     */
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_EMOJI_GIF_CLICK = "keyboard_emoji_GIF_click";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_EMOJI_GIF_SUBTAB_CLICK = "keyboard_emoji_GIF_subtab_click";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_GIF_SEARCH = "keyboard_GIF_search";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_GIF_SELECT_TO_COPY = "keyboard_GIF_select_to_copy";
    @androidx.annotation.NonNull public static final java.lang.String SSE_TRACE_INFO = "sse_trace_info";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_QUESTION_INPUT = "chatbot_question_input";
    @androidx.annotation.NonNull public static final java.lang.String LOCAL_EMOJI_SEARCH = "local_emoji_search";
    /**
     * ALL_GENERATE pairs show with select, whereas ALL_AIFUNCTION further down pairs show with
     * click.
     */
    @androidx.annotation.NonNull public static final java.lang.String ALL_GENERATE_SHOW = "all_generate_show";
    @androidx.annotation.NonNull public static final java.lang.String ALL_GENERATE_SELECT = "all_generate_select";
    /**
     * Allow and notallow are separate names, and notallow is written as one word with no
     * underscore.
     */
    @androidx.annotation.NonNull public static final java.lang.String APP_NOTIFICATION_ALLOW = "app_notification_allow";
    @androidx.annotation.NonNull public static final java.lang.String APP_NOTIFICATION_NOTALLOW = "app_notification_notallow";
    /**
     * APP_SETKEYSUCC_SKIP uses setkeysucc, so its value does not share the app_setkeyboard prefix
     * of APP_SETKEYBOARD_SKIP.
     */
    @androidx.annotation.NonNull public static final java.lang.String APP_SETKEYBOARD_SKIP = "app_setkeyboard_skip";
    @androidx.annotation.NonNull public static final java.lang.String APP_SETKEYSUCC_SKIP = "app_setkeysucc_skip";
    /**
     * APP_USER_ID and APP_USER_IS_VIP follow the app_ naming of event names and are declared here,
     * not among the ParamKeys keys.
     */
    @androidx.annotation.NonNull public static final java.lang.String APP_USER_ID = "app_user_id";
    @androidx.annotation.NonNull public static final java.lang.String APP_USER_IS_VIP = "app_user_is_vip";
    /**
     * The three purchase-flow names use the develop_buy_ prefix, while the purchase outcomes below
     * use buy_ and iap_ prefixes instead.
     */
    @androidx.annotation.NonNull public static final java.lang.String DEVELOP_BUY_CONNECTION_STATE = "develop_buy_connection_state";
    @androidx.annotation.NonNull public static final java.lang.String DEVELOP_BUY_FIND_LIST = "develop_buy_find_list";
    @androidx.annotation.NonNull public static final java.lang.String DEVELOP_BUY_EXE_BUY = "develop_buy_exe_buy";
    @androidx.annotation.NonNull public static final java.lang.String BUY_SUCCESS = "buy_success";
    @androidx.annotation.NonNull public static final java.lang.String IAP_PURCHASE = "iap_purchase";
    @androidx.annotation.NonNull public static final java.lang.String IAP_PURCHASE_FAILED = "iap_purchase_failed";
    @androidx.annotation.NonNull public static final java.lang.String ALL_AIFUNCTION_SHOW = "all_aifunction_show";
    @androidx.annotation.NonNull public static final java.lang.String ALL_AIFUNCTION_CLICK = "all_aifunction_click";
    @androidx.annotation.NonNull public static final java.lang.String KEYBOARD_HASHTAG_COPY_CLICK = "keyboard_hashtag_copy_click";
    /**
     * CHATBOT_QUESTION_INPUT_SUCCESS extends the earlier chatbot_question_input value with
     * _success, and reask has separate show, click and success names.
     */
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_QUESTION_INPUT_SUCCESS = "chatbot_question_input_success";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_REASK_SUCCESS = "chatbot_reask_success";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_REASK_SHOW = "chatbot_reask_show";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_REASK_CLICK = "chatbot_reask_click";
    @androidx.annotation.NonNull public static final java.lang.String CHATBOT_SUCCESS = "chatbot_success";
    /**
     * APP_IMAGE_DETECT_RESULT and DETECT_RESULT are different strings, so the app_image_ one and
     * the bare one are not interchangeable; the next three names share the detect_ prefix with
     * DETECT_RESULT.
     */
    @androidx.annotation.NonNull public static final java.lang.String APP_IMAGE_DETECT_RESULT = "app_image_detect_result";
    @androidx.annotation.NonNull public static final java.lang.String DETECT_RESULT = "detect_result";
    @androidx.annotation.NonNull public static final java.lang.String DETECT_CONTENT = "detect_content";
    @androidx.annotation.NonNull public static final java.lang.String DETECT_FEATURE = "detect_feature";
    @androidx.annotation.NonNull public static final java.lang.String DETECT_METHOD = "detect_method";
    /**
     * Smart input names come in show and click pairs for all, emoji, askai, askxx and rizzup, each
     * shaped smartinput_<item>_<show or click>.
     */
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_SHOW_ALL = "smartinput_show_all";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_CLICK_ALL = "smartinput_click_all";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_EMOJI_SHOW = "smartinput_emoji_show";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_EMOJI_CLICK = "smartinput_emoji_click";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_ASKAI_SHOW = "smartinput_askai_show";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_ASKAI_CLICK = "smartinput_askai_click";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_ASKXX_SHOW = "smartinput_askxx_show";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_ASKXX_CLICK = "smartinput_askxx_click";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_RIZZUP_SHOW = "smartinput_rizzup_show";
    @androidx.annotation.NonNull public static final java.lang.String SMARTINPUT_RIZZUP_CLICK = "smartinput_rizzup_click";
    @androidx.annotation.NonNull public static final java.lang.String DAILYGIFT_REWARD_SHOW = "dailygift_reward_show";
    /**
     * One pay success name per shop category, each shaped shop_<category>_pay_success with the
     * category in plural: themes, stickers, fonts, wallpapers and kaomojis.
     */
    @androidx.annotation.NonNull public static final java.lang.String SHOP_THEMES_PAY_SUCCESS = "shop_themes_pay_success";
    @androidx.annotation.NonNull public static final java.lang.String SHOP_STICKERS_PAY_SUCCESS = "shop_stickers_pay_success";
    @androidx.annotation.NonNull public static final java.lang.String SHOP_FONTS_PAY_SUCCESS = "shop_fonts_pay_success";
    @androidx.annotation.NonNull public static final java.lang.String SHOP_WALLPAPERS_PAY_SUCCESS = "shop_wallpapers_pay_success";
    @androidx.annotation.NonNull public static final java.lang.String SHOP_KAOMOJIS_PAY_SUCCESS = "shop_kaomojis_pay_success";

    /**
     * Holds parameter key names rather than event names, in the same shape as the outer class:
     * literal constants, a shared INSTANCE and a public constructor.
     */
    public static final class ParamKeys {
        @androidx.annotation.NonNull
        public static final java.lang.String BUNDLE_ID = "bundle_id";
        @androidx.annotation.NonNull
        public static final java.lang.String FUNCTION_ID = "function_id";
        @androidx.annotation.NonNull
        public static final java.lang.String FUNCTION_NAME = "function_name";
        @androidx.annotation.NonNull
        public static final java.lang.String SCENE = "scene";
        @androidx.annotation.NonNull
        public static final java.lang.String APP_NAME = "app_name";
        /**
         * INSTANCE is created when ParamKeys is initialized, but the String keys are compile-time
         * constants, so reading them does not trigger that initialization.
         */
        @androidx.annotation.NonNull
        public static final com.ixvatia.fenrarex.business.analysis.EventNames.ParamKeys INSTANCE = new com.ixvatia.fenrarex.business.analysis.EventNames.ParamKeys();

        /**
         * Sets no state, so each new ParamKeys is equivalent to INSTANCE.
         */
        public ParamKeys() {
        }
    }

    /**
     * Declared last, yet the String constants above do not depend on class initialization; only
     * INSTANCE is assigned when EventNames is initialized.
     */
    @androidx.annotation.NonNull
    public static final com.ixvatia.fenrarex.business.analysis.EventNames INSTANCE = new com.ixvatia.fenrarex.business.analysis.EventNames();
}
