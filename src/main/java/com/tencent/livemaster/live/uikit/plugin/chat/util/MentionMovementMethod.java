/*
 * Link-style touch handling for clickable spans. On touch down it selects the span's range, on
 * touch up it fires the span, and anywhere else it clears the selection and returns false, so the
 * touch is not consumed. Touch coordinates become text offsets by subtracting padding and adding
 * scroll. One shared instance is created on first use.
 */
package com.tencent.livemaster.live.uikit.plugin.chat.util;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class MentionMovementMethod extends LinkMovementMethod {

    private static MentionMovementMethod instance;

    /**
     * The instance holds no per-view state, so every TextView it is set on can share it.
     */
    public static MentionMovementMethod getInstance() {
        if (instance == null) {
            instance = new MentionMovementMethod();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Example: a touch at x=50 with 10px of total left padding and no scroll maps to
            // layout x=40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // If several spans overlap at the offset, only the first one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(link[0]),
                            buffer.getSpanEnd(link[0]));
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Other actions, such as moves, are not consumed.
        return false;
    }

    @Override
    public void initialize(final TextView widget, final Spannable text) {
        // Clears any leftover selection when the method is attached to a view.
        Selection.removeSelection(text);
    }
}
