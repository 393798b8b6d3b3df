/*
 * Holds a keyboard's five colours as final ints that are set once in the constructor, so LIGHT can
 * be shared freely. The values are packed ARGB ints whose top byte is alpha.
 */
package wk;

/**
 * The colours a key area is drawn in.
 */
public class KeyboardTheme {

    /** Light-grey keyboard, white letter keys, darker function keys, black labels. */
    public static final KeyboardTheme LIGHT = new KeyboardTheme(0xFFE9EBEE, 0xFFFFFFFF, 0xFFC3C6CD, 0xFFB0B4BC, 0xFF000000);

    /**
     * All five fields are final with getters only, so a theme never changes after construction.
     */
    private final int backgroundColor;
    private final int keyColor;
    private final int functionKeyColor;
    private final int pressedKeyColor;
    private final int keyTextColor;

    /**
     * Arguments follow field order: background, key, function key, pressed key, label text.
     * Swapping two of them raises no error and only draws the wrong colours.
     */
    public KeyboardTheme(int backgroundColor, int keyColor, int functionKeyColor, int pressedKeyColor, int keyTextColor) {
        this.backgroundColor = backgroundColor;
        this.keyColor = keyColor;
        this.functionKeyColor = functionKeyColor;
        this.pressedKeyColor = pressedKeyColor;
        this.keyTextColor = keyTextColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getKeyColor() {
        return keyColor;
    }

    public int getFunctionKeyColor() {
        return functionKeyColor;
    }

    public int getPressedKeyColor() {
        return pressedKeyColor;
    }

    public int getKeyTextColor() {
        return keyTextColor;
    }
}
