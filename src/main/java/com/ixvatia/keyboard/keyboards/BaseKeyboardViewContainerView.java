package com.ixvatia.keyboard.keyboards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import lk.KeyActionReceiver;
import lk.OnKeyboardActionListener;
import oi.BottomOffsetView;
import pk.ThemeableView;

/**
 * The root of the input view. A subclass tells which child holds the key area
 * ({@link #isKeyboardContainer}, {@link #findKeyboardMainView}) and keeps it in
 * {@link #mStandardKeyboardView} as children are added; this class hands the key listener and the
 * bottom offset to it. Children tagged {@link #ACTIONS_STRIP_TAG} form the actions strip.
 */
public abstract class BaseKeyboardViewContainerView extends ConstraintLayout
        implements ThemeableView, KeyActionReceiver, BottomOffsetView {

    public static final String ACTIONS_STRIP_TAG = "actions_strip";

    protected View mStandardKeyboardView;
    private OnKeyboardActionListener keyboardActionListener;
    private int bottomOffset;
    private boolean actionsStripVisible = true;

    public BaseKeyboardViewContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean isKeyboardContainer(View child);

    public abstract View findKeyboardMainView(View child);

    /** The key area, once the child holding it has been added. */
    public View getStandardKeyboardView() {
        return mStandardKeyboardView;
    }

    public OnKeyboardActionListener getKeyboardActionListener() {
        return keyboardActionListener;
    }

    @Override
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        keyboardActionListener = listener;
        if (mStandardKeyboardView instanceof KeyActionReceiver) {
            ((KeyActionReceiver) mStandardKeyboardView).setOnKeyboardActionListener(listener);
        }
    }

    public int getBottomOffset() {
        return bottomOffset;
    }

    @Override
    public void setBottomOffset(int offset) {
        bottomOffset = offset;
        if (mStandardKeyboardView instanceof BottomOffsetView) {
            ((BottomOffsetView) mStandardKeyboardView).setBottomOffset(offset);
        }
    }

    public boolean getActionsStripVisible() {
        return actionsStripVisible;
    }

    public void setActionsStripVisibility(boolean visible) {
        actionsStripVisible = visible;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (ACTIONS_STRIP_TAG.equals(child.getTag())) {
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
