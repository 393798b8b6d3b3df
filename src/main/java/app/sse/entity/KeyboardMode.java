/*
 * Keyboard modes, exposed as a Kotlin EnumEntries list as well as through values().
 */
package app.sse.entity;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import androidx.annotation.NonNull;

public enum KeyboardMode {
	NORMAL,
	KEY_WRITE,
	KEY_TRANSLATE,
	KEY_FONTS,
	KEY_EMOJI,
	KEY_SPELL_CHECK,
	KEY_AUTO_PASTE,
	KEY_SETTINGS;

	@NonNull
	public static EnumEntries<KeyboardMode> getEntries() {
		return KeyboardMode.$ENTRIES;
	}

	/**
	 * This list is built once from values() when the class loads, so getEntries returns the same
	 * list on each call.
	 */
	private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
