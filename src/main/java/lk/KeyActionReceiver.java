package lk;

/**
 * A view that turns touches on keys into key actions and reports them to one listener.
 */
public interface KeyActionReceiver {

    void setOnKeyboardActionListener(OnKeyboardActionListener listener);
}
