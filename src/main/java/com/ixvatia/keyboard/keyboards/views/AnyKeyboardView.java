/*
 * Measures itself from the keyboard's row count and a fixed row height, plus the bottom offset and
 * padding. It then hands the height each row really gets back to the Keyboard for layout and
 * paints each key in theme colours. A touch marks a pressed key on down, and on up the key is sent
 * to the listener with nearby key codes. Shift and symbols state live in the Keyboard. setSymbols
 * also clears the pressed key and requests a layout, so onMeasure reads the row count again.
 */
package com.ixvatia.keyboard.keyboards.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import keyboards.Keyboard;
import lk.KeyActionReceiver;
import lk.OnKeyboardActionListener;
import ni.ThemeOverlay;
import oi.BottomOffsetView;
import pk.ThemeableView;
import wk.KeyboardTheme;

/**
 * The key area: draws the keys of a {@link Keyboard} and reports each key pressed to its
 * listener. While disabled it is drawn in one colour and ignores touches.
 */
public class AnyKeyboardView extends View implements KeyActionReceiver, BottomOffsetView, ThemeableView {

    /**
     * Scaled by density in onMeasure: at density 2.0 a row is 104 px.
     */
    private static final int ROW_HEIGHT_DP = 52;
    /**
     * Each key is inset by this on every side, so neighbours are two gaps apart: 6 px inset and 12
     * px between keys at density 2.0.
     */
    private static final int KEY_GAP_DP = 3;

    private final Keyboard keyboard = new Keyboard();
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF keyRect = new RectF();
    /**
     * Converts the dp constants, the 20-unit text size and the 4-unit corner radius to pixels.
     */
    private final float density;

    private OnKeyboardActionListener listener;
    private KeyboardTheme theme = KeyboardTheme.LIGHT;
    private ThemeOverlay themeOverlay = new ThemeOverlay();
    private int bottomOffset;
    /**
     * The key under the finger since ACTION_DOWN, drawn in the pressed colour. It is cleared on
     * up, cancel, disableKeys and setSymbols.
     */
    private Keyboard.Key pressedKey;
    private boolean keysEnabled = true;
    /**
     * Read only while keysEnabled is false.
     */
    private int disabledColor;

    public AnyKeyboardView(Context context) {
        this(context, null);
    }

    public AnyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
    }

    public Keyboard getKeyboard() {
        return keyboard;
    }

    @Override
    public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setBottomOffset(int offset) {
        bottomOffset = offset;
        // The offset adds to the measured height, so a new layout is needed, not only a redraw.
        requestLayout();
    }

    @Override
    public void setKeyboardTheme(KeyboardTheme theme) {
        this.theme = theme;
        invalidate();
    }

    @Override
    public void setThemeOverlay(ThemeOverlay overlay) {
        themeOverlay = overlay;
        invalidate();
    }

    public void setShifted(boolean shifted) {
        keyboard.setShifted(shifted);
        invalidate();
    }

    public void setSymbols(boolean symbols) {
        keyboard.setSymbols(symbols);
        // Drops the highlight so no key stays drawn as pressed after the switch.
        pressedKey = null;
        requestLayout();
        invalidate();
    }

    /** Greys every key out in this colour; presses are ignored until {@link #enableKeys()}. */
    public void disableKeys(int color) {
        keysEnabled = false;
        disabledColor = color;
        pressedKey = null;
        invalidate();
    }

    public void enableKeys() {
        keysEnabled = true;
        invalidate();
    }

    public boolean areKeysEnabled() {
        return keysEnabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With 4 rows at density 2.0, an offset of 48 and no padding, this asks for 4×104+48 = 464
        // px. resolveSize then caps that at an AT_MOST limit or replaces it with an EXACTLY size.
        int rowHeight = Math.round(ROW_HEIGHT_DP * density);
        int height = rowHeight * keyboard.getRowCount() + bottomOffset + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int rows = keyboard.getRowCount();
        // Rows share the real height left after offset and padding. For example, 464 − 48 = 416
        // over 4 rows gives 104 each. A negative remainder becomes 0, and zero rows skips the
        // division.
        int available = h - bottomOffset - getPaddingTop() - getPaddingBottom();
        keyboard.layout(w, rows == 0 ? 0 : Math.max(available, 0) / rows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(theme.getBackgroundColor());
        float gap = KEY_GAP_DP * density;
        for (Keyboard.Key key : keyboard.getKeys()) {
            int color;
            // The disabled colour wins over the pressed and theme colours for every key.
            if (!keysEnabled) {
                color = disabledColor;
            } else if (key == pressedKey) {
                color = theme.getPressedKeyColor();
            } else {
                color = key.isFunctional() ? theme.getFunctionKeyColor() : theme.getKeyColor();
            }
            keyPaint.setColor(color);
            // Key positions are relative to the content top, so top padding is added here and
            // subtracted from the touch y in onTouchEvent.
            keyRect.set(key.x + gap, key.y + gap + getPaddingTop(), key.x + key.width - gap,
                    key.y + key.height - gap + getPaddingTop());
            canvas.drawRoundRect(keyRect, 4 * density, 4 * density, keyPaint);
            textPaint.setColor(theme.getKeyTextColor());
            String label = key.label.toString();
            // Shift changes only the drawn text of non-functional keys; the key's label itself is
            // left as it is.
            if (keyboard.isShifted() && !key.isFunctional()) {
                label = label.toUpperCase();
            }
            // Moving the baseline by half of (descent + ascent) centres the glyphs vertically.
            // With ascent −30 and descent 8, the baseline sits 11 px below centre.
            canvas.drawText(label, keyRect.centerX(),
                    keyRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!keysEnabled) {
            // Consuming the whole gesture means no pressed key is set and no key is sent.
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = keyboard.keyAt(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting where there is no key, such as a gap or outside the view, still sends
                // the key first pressed. Lifting over a different key sends that key instead.
                Keyboard.Key key = keyboard.keyAt(x, y);
                if (key == null) {
                    key = pressedKey;
                }
                pressedKey = null;
                invalidate();
                if (key != null && listener != null) {
                    listener.onKey(key.getPrimaryCode(), key, 0, keyboard.nearbyKeyCodes(x, y), true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = null;
                invalidate();
                return true;
            // Moves are consumed without updating pressedKey, so sliding keeps the first key
            // highlighted.
            default:
                return true;
        }
    }
}
