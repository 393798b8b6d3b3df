/*
 * Turns a stored animation preference into one of three levels and merges it with the power-saving
 * state. observeLevel hands both sources to b0_2.d0 with resolveLevel as the combining function,
 * and fromKey parses the stored string.
 */
package app.animation;

import android.content.Context;

import com.velnenor.R;
import com.ixvatia.keyboard.AnyApplication;

import preferences.PreferenceSource;

import zp.b0_2;

public enum AnimationLevel {
    Full,
    Some,
    None;

    // Power-save mode overrides the animation level chosen in the settings.
    public static b0_2<AnimationLevel> observeLevel(Context context) {
        return b0_2.d0(
                PreferenceSource.observePowerSavingState(context, R.string.settings_key_power_save_mode_animation_control),
                AnyApplication.prefs(context)
                        .getString(
                                R.string.settings_key_tweak_animations_level,
                                R.string.settings_default_tweak_animations_level
                        ).d().A3(AnimationLevel::fromKey),
                AnimationLevel::resolveLevel
        );
    }

    /**
     * Only the exact keys "none" and "some" select those levels. Every other string, including
     * unknown ones, gives Full, and a null key throws NullPointerException.
     */
    public static AnimationLevel fromKey(String key) throws Exception {
        return switch (key) {
            case "none" -> None;
            case "some" -> Some;
            default -> Full;
        };
    }

    public static AnimationLevel resolveLevel(
            Boolean animationDisabled,
            AnimationLevel selectedLevel
    ) throws Exception {
        // For example, (true, Some) gives None and (false, Some) gives Some. A null flag throws on
        // unboxing.
        return animationDisabled ? None : selectedLevel;
    }
}
