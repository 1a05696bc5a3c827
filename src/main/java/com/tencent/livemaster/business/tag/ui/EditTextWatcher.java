/*
 * An EditText that forwards its selection changes and window-focus changes to optional listeners.
 * Each listener sits in one field and is set through its setter, and a null field means that event
 * is not forwarded. For a focus change, the listener receives the selection range before the base
 * class handles the change.
 */
package com.tencent.livemaster.business.tag.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextWatcher extends EditText {
    protected SelectionChangeListener mSelectionChangeListener;
    protected WindowFocusChangeListener mWindowFocusChangeListener;

    public EditTextWatcher(Context context) {
        super(context);
    }

    public EditTextWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWatcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The base class updates first, so the listener runs after the view's own handling of the
        // new range.
        super.onSelectionChanged(selStart, selEnd);
        if (mSelectionChangeListener != null) {
            mSelectionChangeListener.onSelectionChanged(selStart, selEnd);
        }
    }

    public void setmSelectionChangeListener(SelectionChangeListener mSelectionChangeListener) {
        this.mSelectionChangeListener = mSelectionChangeListener;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (mWindowFocusChangeListener != null) {
            // The selection is read before super.onWindowFocusChanged runs, so the listener gets
            // the range as it stood before the base handling.
            mWindowFocusChangeListener.onWindowFocusSelection(getSelectionStart(), getSelectionEnd());
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setmWindowFocusChangeListener(WindowFocusChangeListener mWindowFocusChangeListener) {
        this.mWindowFocusChangeListener = mWindowFocusChangeListener;
    }
}
