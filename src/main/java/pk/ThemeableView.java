package pk;

import ni.ThemeOverlay;
import wk.KeyboardTheme;

/**
 * A keyboard view that draws itself in a keyboard theme, with an overlay on top of it.
 */
public interface ThemeableView {

    void setKeyboardTheme(KeyboardTheme theme);

    void setThemeOverlay(ThemeOverlay overlay);
}
