package oi;

/**
 * A view that keeps clear of a strip at the bottom of the screen (the navigation bar).
 */
public interface BottomOffsetView {

    void setBottomOffset(int offset);
}
