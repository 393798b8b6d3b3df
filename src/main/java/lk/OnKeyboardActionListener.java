package lk;

import keyboards.Keyboard;

/**
 * Receives the keys pressed on a key area: the key's primary code, the key itself, the index of a
 * multi-tap press, the codes of the keys next to the touch point, and whether a touch produced it.
 */
public interface OnKeyboardActionListener {

    void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI);
}
