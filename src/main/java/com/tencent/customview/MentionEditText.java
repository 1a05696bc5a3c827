/*
 * An edit field for composing messages with @-mentions. Each inserted mention is tracked as an
 * AtUserRange, a user id with a character span, held in mentionRanges and colored with a
 * ForegroundColorSpan. The text watcher keeps those spans and ranges in step with edits. The
 * selection hook and a wrapped InputConnection treat each mention as one unit for the caret and
 * for backspace. toJsonString turns the final text into a list of plain-text and user-id segments.
 */
package com.tencent.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.uilibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MentionEditText extends AppCompatEditText {
    /**
     * Mentions currently in the text, as character offsets. Every edit path (watcher, truncateTo,
     * clearMentions) must keep these offsets matching the Editable.
     */
    private ArrayList<AtUserRange> mentionRanges;
    private int mentionTextColor;
    /**
     * Set by the first backspace inside a mention, which selects the whole mention; the next
     * backspace then deletes it and clears the flag.
     */
    private boolean deleteArmed;
    private MentionInputListener mentionInputListener;
    /**
     * The mention selected by that first backspace, so onSelectionChanged leaves that exact
     * selection alone instead of snapping it.
     */
    private AtUserRange pendingDeleteRange;
    /**
     * Built once on the first setText and reused by every later call.
     */
    private Runnable selectionRunnable;
    public void setAtDrawableOnclickListener(
            AtDrawableClickListener atDrawableOnclickListener) {
        this.atDrawableClickListener = atDrawableOnclickListener;
    }

    private AtDrawableClickListener atDrawableClickListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger-up event is checked, and only when a right-hand compound drawable is set
        // (index 2 of getCompoundDrawables).
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Drawable drawable = getCompoundDrawables()[2];
            if (drawable != null) {
                // The drawable's hit area runs from this x to the right edge. For example, with
                // width 500, right padding 20 and a 40px icon, taps at x >= 440 count.
                int start = getWidth()
                        - getPaddingRight()
                        - drawable.getIntrinsicWidth();
                if (event.getX() >= start) {
                    // Tapping the icon makes the field unfocusable before the listener runs; a tap
                    // anywhere else makes it focusable again.
                    setFocusableInTouchMode(false);
                    setFocusable(false);
                    if (atDrawableClickListener != null) {
                        atDrawableClickListener.onAtDrawableClick();
                    }
                } else {
                    setFocusableInTouchMode(true);
                    setFocusable(true);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * delete '@' for keyboard 删除
     */
    public void deleteTrailingAt(int cursorPos){
        Editable editable = getText();
        // Only acts when the character just before cursorPos is '@'. A position of 0, or one past
        // the text length, leaves the text unchanged.
        if (cursorPos>0 && getText().toString().length() >=cursorPos && getText().toString().charAt(cursorPos - 1) == '@') {
            editable.delete(cursorPos - 1, cursorPos);
        }
    }

    public MentionEditText(Context context) {
        super(context);
        initView();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MentionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Wraps the connection so that backspace from the keyboard goes through
        // MentionInputConnection's mention-aware deletion.
        return connection != null ? new MentionInputConnection(super.onCreateInputConnection(outAttrs), true, this) : null;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Moving the caret to the end is posted instead of done at once, so it runs after the
        // current call and layout finish. Each setText posts it again.
        if(selectionRunnable == null) {
            selectionRunnable = new Runnable() {
                @Override
                public void run() {
                    setSelection(getText().length());
                }
            };
        }
        post(selectionRunnable);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try {
            // Without this early return, the two-step delete's whole-mention selection would be
            // caught by the snapping below.
            if (pendingDeleteRange != null && pendingDeleteRange.isEqual(selStart, selEnd)) {
                //the selection was set to select the mention pending deletion
                return;
            }

            AtUserRange enclosingRange = findRangeInSelection(selStart, selEnd);
            // A selection that ends exactly at a mention's end cancels a pending two-step delete.
            if (enclosingRange != null && enclosingRange.end == selEnd) {
                deleteArmed = false;
            }

            AtUserRange range = findRangeOverlapping(selStart, selEnd);
            if (range != null) {
                // A caret inside a mention is moved to the position chosen by getAnchorPosition. A
                // range selection that cuts through a mention is widened to cover the whole
                // mention. The setSelection calls re-enter this method with the adjusted bounds.
                if (selStart == selEnd) {
                    selStart = range.getAnchorPosition(selStart);
                    setSelection(selStart);
                } else {
                    if (selEnd < range.end) {
                        setSelection(selStart, range.end);
                    }
                    if (selStart > range.start) {
                        setSelection(range.start, selEnd);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public CharSequence truncateTo(int position) {
        Editable result = getText();

        // Walks backwards so that removing an entry does not shift the indices still to be
        // visited.
        for (int i = mentionRanges.size() - 1; i >= 0; --i) {
            AtUserRange range = mentionRanges.get(i);
            // Every mention that extends past position is dropped and its color span removed. The
            // text itself is not changed; only the returned prefix is cut. position must be at
            // most the text length.
            if (range.end > position) {
                if (range.start != range.end) {
                    if (!mentionRanges.isEmpty()) {
                        ForegroundColorSpan[] spans = result.getSpans(range.start, range.end, ForegroundColorSpan.class);
                        for (ForegroundColorSpan span : spans) {
                            result.removeSpan(span);
                        }
                    }
                }
                mentionRanges.remove(range);
            }
        }
        return result.subSequence(0, position);
    }

    public void setMentionTextColor(int color) {
        this.mentionTextColor = color;
    }

    public void insertMention(int uin, String nick) {
        Editable mEditable = getText();
        int start = getSelectionStart();
        // end covers '@' plus the nick but not the trailing space. For example, inserting nick
        // "ab" at 3 gives "@ab " and the range [3,6), leaving the space at 6 outside the mention.
        int end = start + nick.length() + 1;
        // The watcher runs during this insert and shifts existing ranges that start at or after
        // the caret. The new range is added afterwards, so it is not shifted.
        mEditable.insert(start, "@" + nick + " ");
        mentionRanges.add(new AtUserRange(uin, nick, start, end));
        try {
            // The span end is clamped to the text length before setSpan.
            mEditable.setSpan(new ForegroundColorSpan(mentionTextColor), start, end > getText().length() ? getText().length() : end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String toJsonString() {
        String text = getText().toString();
        JSONArray content = new JSONArray();
        JSONObject json = new JSONObject();
        JSONObject element;
        try {
            if (mentionRanges.isEmpty()) {
                element = new JSONObject();
                element.put("type", "text");  //$NON-NLS-1$ //$NON-NLS-2$
                element.put("text", text); //$NON-NLS-1$ //$NON-NLS-2$
                content.put(element);
            } else {
                int start = 0;
                // Sorts the shared list in place, so later readers of getMentionList see it in
                // this order.
                Collections.sort(mentionRanges);
                // Emits the text before each mention, then the mention's uid, then moves start
                // past the mention. For example, "hi @ab ok" with [3,6) gives text "hi ", uin, and
                // text " ok".
                for (int i = 0; i < mentionRanges.size(); i++){
                    AtUserRange range = mentionRanges.get(i);
                    element = new JSONObject();
                    element.put("type", "text");  //$NON-NLS-1$ //$NON-NLS-2$
                    element.put("text", text.substring(start, range.start)); //$NON-NLS-1$ //$NON-NLS-2$
                    content.put(element);
                    element = new JSONObject();
                    element.put("type", "uin"); //$NON-NLS-1$ //$NON-NLS-2$
                    element.put("uin", range.uid);
                    content.put(element);
                    start = range.end;
                }
                element = new JSONObject();
                element.put("type", "text");  //$NON-NLS-1$ //$NON-NLS-2$
                element.put("text", text.substring(start)); //$NON-NLS-1$ //$NON-NLS-2$

                content.put(element);
            }
            json.put("content", content); //$NON-NLS-1$
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any JSON or index failure, the plain text is returned instead of JSON.
            return text;
        }
    }

    public List<AtUserRange> getMentionList() {
        // Returns the live list itself, so a caller's changes alter the tracked mentions directly.
        return mentionRanges;
    }

    public void setRangeArrayList(ArrayList<AtUserRange> rangeArrayList) {
        // Replaces the contents but keeps the same list object. A null or empty argument just
        // clears it. Call this after the matching text is set, because setText runs the watcher,
        // which drops ranges covered by the replaced text.
        mentionRanges.clear();
        if (!CollectionUtil.isNullOrEmpty(rangeArrayList)) {
            mentionRanges.addAll(rangeArrayList);
        }
    }

    public void applyMentionSpans() {
        try {
            final Editable editable = getText();
            if (editable != null && !CollectionUtil.isNullOrEmpty(mentionRanges)) {
                for (AtUserRange range : mentionRanges) {
                    // Colors every tracked range. It expects the ranges to fit inside the current
                    // text; a failure is caught and printed.
                    editable.setSpan(new ForegroundColorSpan(mentionTextColor), range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void clearMentions() {
        // Ranges are cleared before setText, so the watcher has nothing left to shift or remove.
        mentionRanges.clear();
        setText("");
    }

    public void setOnMentionInputListener(MentionInputListener mentionInputListener) {
        this.mentionInputListener = mentionInputListener;
    }

    private void initView() {
        mentionRanges = new ArrayList<>();
        mentionTextColor = getResources().getColor(R.color.color_Y1);
        // Turns off keyboard suggestions.
        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        addTextChangedListener(new MentionTextWatcher());
    }

    private AtUserRange findRangeInSelection(int selStart, int selEnd) {
        if (mentionRanges != null) {
            for (AtUserRange range : mentionRanges) {
                // Returns the first mention whose contains test accepts the selection, or null.
                if (range.contains(selStart, selEnd)) {
                    return range;
                }
            }
        }
        return null;
    }

    private AtUserRange findRangeOverlapping(int start, int end) {
        if (mentionRanges != null) {
            for (AtUserRange range : mentionRanges) {
                // Returns the first mention whose intersects test accepts the span, or null.
                if (range.intersects(start, end)) {
                    return range;
                }
            }
        }
        return null;
    }

    public interface MentionInputListener {
        void onMentionInput();
    }

    public interface AtDrawableClickListener {
        void onAtDrawableClick();
    }

    private class MentionInputConnection extends InputConnectionWrapper {
        private EditText editText;

        private MentionInputConnection(InputConnection target, boolean mutable, MentionEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            boolean result = true;
            // Only backspace key-down is intercepted; every other key event goes straight to the
            // wrapped connection.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                int selStart = editText.getSelectionStart();
                int selEnd = editText.getSelectionEnd();
                AtUserRange range = findRangeInSelection(selStart, selEnd);
                if (range == null) {
                    deleteArmed = false;
                    result = super.sendKeyEvent(event);
                } else if (deleteArmed || selStart == range.start) {
                    deleteArmed = false;
                    result = super.sendKeyEvent(event);
                } else {
                    deleteArmed = true;
                    pendingDeleteRange = range;
                    // The first backspace inside a mention deletes nothing. It arms the flag and
                    // selects the whole mention, anchored at its end, so the next backspace
                    // removes it as one unit.
                    setSelection(range.end, range.start);
                }
            } else {
                result = super.sendKeyEvent(event);
            }
            return result;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean result = true;
            // Keyboards that delete one character through deleteSurroundingText instead of key
            // events are turned into a DEL down/up pair, so the two-step mention delete applies to
            // them as well.
            if (beforeLength == 1 && afterLength == 0) {
                result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                result = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return result;
        }
    }

    private class MentionTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // delta is the length change: for example, replacing 2 characters with 5 gives +3.
            final int delta = after - count;
            int end = start + count;
            final Editable editable = getText();
            // Edits that only append at the end are skipped, since no range can start after them.
            if (start < editable.length()) {
                // Removes the color spans in the text about to be replaced.
                if (start != end && !mentionRanges.isEmpty()) {
                    ForegroundColorSpan[] spans = editable.getSpans(start, end, ForegroundColorSpan.class);
                    for (ForegroundColorSpan span : spans) {
                        editable.removeSpan(span);
                    }
                }
                Iterator<AtUserRange> it = mentionRanges.iterator();
                while (it.hasNext()) {
                    AtUserRange range = it.next();
                    // Mentions covered by the replaced text are forgotten. Mentions starting at or
                    // after its end move by delta: typing one character at 2 moves [5,8) to [6,9).
                    if (range.isWrappedBy(start, end)) {
                        it.remove();
                    } else if (range.start >= end) {
                        range.offset(delta);
                    }
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires the listener when exactly one character was just typed and that character is
            // '@'.
            if (count == 1 && !TextUtils.isEmpty(s) && '@' == s.toString().charAt(start)) {
                if (mentionInputListener != null) {
                    mentionInputListener.onMentionInput();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
