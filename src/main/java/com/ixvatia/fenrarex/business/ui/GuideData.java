/*
 * Holds four immutable int values (background, foreground, title, des) that are compared and
 * hashed field by field. copy and copyWithDefaults build new instances instead of changing the
 * original.
 */
package com.ixvatia.fenrarex.business.ui;

public final class GuideData {

    public final int background;

    public final int foreground;

    public final int title;

    public final int des;

    public GuideData(int background, int foreground, int title, int des) {
        this.background = background;
        this.foreground = foreground;
        this.title = title;
        this.des = des;
    }

    public final int getBackground() {
        return this.background;
    }

    public final int getForeground() {
        return this.foreground;
    }

    public final int getTitle() {
        return this.title;
    }

    public final int getDes() {
        return this.des;
    }

    @org.jetbrains.annotations.NotNull
    public final com.ixvatia.fenrarex.business.ui.GuideData copy(int background, int foreground, int title, int des) {
        // Always returns a new instance, even when every argument equals the current value.
        return new com.ixvatia.fenrarex.business.ui.GuideData(background, foreground, title, des);
    }

    // Each set bit in mask keeps the current value of the matching field.
    public static com.ixvatia.fenrarex.business.ui.GuideData copyWithDefaults(com.ixvatia.fenrarex.business.ui.GuideData guideData, int background, int foreground, int title, int des, int mask, Object marker) {
        // Example: with mask 5 (bits 1 and 4) the result keeps this instance's background and
        // title and takes foreground and des from the arguments; mask 0 takes all four from the
        // arguments.
        return guideData.copy((mask & 1) != 0x00 ? guideData.background : background,
                (mask & 2) != 0x00 ? guideData.foreground : foreground,
                (mask & 4) != 0x00 ? guideData.title : title,
                (mask & 8) != 0x00 ? guideData.des : des);
    }

    /**
     * Returns the same field as getBackground; the three getters below likewise mirror getDes,
     * getForeground and getTitle.
     */
    public final int getBackgroundValue() {
        return this.background;
    }

    public final int getDesValue() {
        return this.des;
    }

    public final int getForegroundValue() {
        return this.foreground;
    }

    public final int getTitleValue() {
        return this.title;
    }

    @java.lang.Override
    public boolean equals(@org.jetbrains.annotations.Nullable Object other) {
        if (this == other) {
            return true;
        }
        // The instanceof test also returns false for a null argument.
        if (!(other instanceof com.ixvatia.fenrarex.business.ui.GuideData)) {
            return false;
        }
        com.ixvatia.fenrarex.business.ui.GuideData that = (com.ixvatia.fenrarex.business.ui.GuideData) other;
        if (this.background != that.background) {
            return false;
        }
        if (this.foreground != that.foreground) {
            return false;
        }
        if (this.title != that.title) {
            return false;
        }
        if (this.des != that.des) {
            return false;
        }
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // Integer.hashCode returns the value itself, so fields 1, 2, 3, 4 give
        // ((1*31+2)*31+3)*31+4 = 31810; large values wrap around silently.
        int hash = Integer.hashCode(this.background);
        hash = 31 * hash + Integer.hashCode(this.foreground);
        hash = 31 * hash + Integer.hashCode(this.title);
        hash = 31 * hash + Integer.hashCode(this.des);
        return hash;
    }

    @org.jetbrains.annotations.NotNull
    @java.lang.Override
    public String toString() {
        // Lists all four fields by name, for example GuideData(background=1, foreground=2,
        // title=3, des=4).
        return "GuideData(" + "background=" + this.background + ", " + "foreground=" + this.foreground + ", " + "title=" + this.title + ", " + "des=" + this.des + ")";
    }

}
