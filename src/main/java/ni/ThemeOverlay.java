package ni;

/**
 * What is drawn over a keyboard theme. The plain overlay adds nothing: the theme shows as it is.
 */
public class ThemeOverlay {

    public ThemeOverlay() {
    }
}
