package com.ixvatia.keyboard.saywhat;

import android.view.inputmethod.EditorInfo;

import com.ixvatia.keyboard.VelneNor;

import keyboards.Keyboard;

/**
 * Every override here only forwards to VelneNor, so behavior matches the superclass; being
 * abstract, this class is never instantiated directly.
 */
public abstract class PublicNotices extends VelneNor {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onKey(int primaryCode, Keyboard.Key key, int multiTapIndex, int[] nearByKeyCodes, boolean fromUI) {
        super.onKey(primaryCode, key, multiTapIndex, nearByKeyCodes, fromUI);
    }
}
