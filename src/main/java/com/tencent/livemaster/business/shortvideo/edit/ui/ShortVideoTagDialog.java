/*
 * Full-screen tag picker dialog. It shows topic tags fetched from the short-video service and
 * custom tags the user types, lets the user select at most 3 of them, and hands the results to a
 * SelectionListener. Server tags live in serverTags, custom tags in displayedTags, and the chosen
 * ones of either kind in selectedTags. A TagItem's index is its position in its own list, and
 * title, index and type together identify it inside selectedTags. onCreateDialog wires the views
 * and calls requestTags, which either fetches tags (answered in onSuccess) or re-renders the lists
 * kept from an earlier showing. Any selection change sets finishEnabled, which unlocks the finish
 * button and also makes closing ask for confirmation.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.base.IntentLauncher;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.edit.tag.LinearLineWrapLayout;
import com.tencent.livemaster.business.tag.ui.TextTopicParser;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoTagDialog extends DialogFragment implements DialogInterface.OnKeyListener,
        View.OnClickListener, ShortVideoRequestApi.TopicTagCallback {
    private TextView finishButton;
    private TextView customTagButton;
    private RelativeLayout inputLayout;
    private EditText inputField;
    private TextView sendButton;
    private ScrollView contentScroll;
    private LinearLayout contentLayout;
    private LinearLineWrapLayout contentTagsLayout;
    private LinearLineWrapLayout userTagsLayout;
    /**
     * True once any tag has been toggled or added. It drives the finish button's look and
     * clickability, and makes requestClose ask before closing.
     */
    private boolean finishEnabled = false;

    /**
     * Tracks whether showKeyboard opened the input row and soft keyboard; hideKeyboard does
     * nothing while it is false.
     */
    private boolean inputVisible = false;
    private ImageView backButton;
    /**
     * Tags from the service, in response order. Each item's index equals its position here, which
     * the chip click handler relies on to find the item.
     */
    private ArrayList<TagItem> serverTags = new ArrayList<TagItem>();
    /**
     * Custom tags typed by the user. Index equals position, and submitCustomTag stops adding at
     * 10.
     */
    private ArrayList<TagItem> displayedTags = new ArrayList<TagItem>();
    /**
     * Chosen tags of both types, in the order they were chosen. Every addition is gated by
     * canSelectMore, so it holds at most 3.
     */
    private ArrayList<TagItem> selectedTags = new ArrayList<TagItem>();
    private ImageView hintView;
    private SelectionListener listener;

    /**
     * Builds the dialog by hand, so every view lookup goes through the Dialog. The key listener
     * installed here is what lets onKey intercept Back.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog actionsheet = new Dialog(getActivity(), R.style.Actionsheet_Theme);
        actionsheet.requestWindowFeature(Window.FEATURE_NO_TITLE);
        actionsheet.setContentView(R.layout.fragment_short_video_tag);
        actionsheet.setCanceledOnTouchOutside(true);
        actionsheet.setOnKeyListener(this);
        finishButton = actionsheet.findViewById(R.id.tag_finish_btn);
        customTagButton = actionsheet.findViewById(R.id.tag_custom_tag);
        inputLayout = actionsheet.findViewById(R.id.tag_chat_layout);
        inputField = actionsheet.findViewById(R.id.chat_input_et);
        contentScroll = actionsheet.findViewById(R.id.tag_content_scrollview);
        sendButton = actionsheet.findViewById(R.id.chat_send_btn);
        backButton = actionsheet.findViewById(R.id.tag_back);
        hintView = actionsheet.findViewById(R.id.tag_hint);
        contentLayout = actionsheet.findViewById(R.id.tag_content_layout);

        customTagButton.setHint("#" + LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_CUSTOM));
        finishButton.setOnClickListener(this);
        customTagButton.setOnClickListener(this);
        inputLayout.setOnClickListener(this);
        inputField.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Lifting a finger anywhere on the scroll area closes the input row. Returning false
        // leaves the touch to the ScrollView, so scrolling still works.
        contentScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    hideKeyboard();
                }

                return false;
            }
        });
        hintView.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        // The field always starts as a lone '#', which counts as empty, so Send starts disabled.
        // The watcher is attached only after this initial setText, so it does not run for it.
        setSendEnabled(false);
        inputField.setText("#");
        inputField.setSelection(inputField.length());
        inputField.addTextChangedListener(inputWatcher);
        contentTagsLayout = actionsheet.findViewById(R.id.tag_content_view);
        userTagsLayout = actionsheet.findViewById(R.id.tag_user_add_content_view);

        contentTagsLayout.setOnClickListener(this);
        userTagsLayout.setOnClickListener(this);

        // Cached tags render into contentTagsLayout at once, so that layout must be looked up
        // before this call.
        requestTags();

        updateFinishButton();
        Window window = actionsheet.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.PopupAnimation);

        return actionsheet;
    }

    /**
     * Fetches only while no server tags are held. When this fragment builds its dialog again, the
     * kept lists are re-rendered and their flags rebuilt from selectedTags, with no new request.
     */
    private void requestTags() {
        if (serverTags.size() == 0) {
            ServiceLocator.getShortVideoCommonService().requestTopicTags(RequestTag.fromObject(this),
                    2, this);
        } else {
            renderServerTags();

            markSelectedTags();
        }
    }

    /**
     * Re-renders every custom tag. Each flag is reset, then set only if a USER_DATA entry in
     * selectedTags has the same title and index. For example, a selected server tag '#a' at index
     * 0 does not mark a custom tag '#a' at index 0.
     */
    private void markSelectedTags() {
        for (int i = 0; i < displayedTags.size(); ++i) {
            TagItem tagInList = displayedTags.get(i);

            tagInList.setSelected(false);

            for (int j = 0; j < selectedTags.size(); ++j) {
                TagItem selectedTag = selectedTags.get(j);
                if (tagInList.getTitle().equals(selectedTag.getTitle()) && tagInList.getIndex() == selectedTag.getIndex()) {
                    if (selectedTag.getType() == Type.USER_DATA) {
                        tagInList.setSelected(true);
                        break;
                    }
                }
            }

            showUserTag(displayedTags.get(i));
        }
    }

    private void setFinishEnabled(boolean enabled) {
        finishEnabled = enabled;

        updateFinishButton();
    }

    /**
     * Clickability follows the flag, so a tap on the finish button cannot reach confirmSelection
     * until something has changed.
     */
    private void updateFinishButton() {
        if (finishEnabled) {
            finishButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_primary_two_status));
            finishButton.setClickable(true);
        } else {
            finishButton.setBackground(LanguageHelper.getDrawable(R.drawable.corners_purple_99_bg));
            finishButton.setClickable(false);
        }
    }

    /**
     * Inflates one tag chip into parent and does nothing once the activity is gone. The chip's
     * view tag stores the item's index, and fromDisplayed picks whether a click looks it up in
     * displayedTags or serverTags, so the index must be the item's position in that list.
     */
    private void addTagView(final TagItem tagItem, final LinearLineWrapLayout parent,
                            final boolean fromDisplayed) {
        if (!ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout tagLayout = (LinearLayout) inflater.inflate(R.layout.short_video_tag_item_view, null);
        final TextView titleView = tagLayout.findViewById(R.id.tag_custom_title);
        titleView.setText(tagItem.getTitle());
        titleView.setTag(tagItem.getIndex());
        // Selected chips keep the layout's own background and only take the highlight text color.
        if (tagItem.isSelected()) {
            titleView.setTextColor(LanguageHelper.getColor(R.color.color_Y1));
        } else {
            titleView.setBackground(LanguageHelper.getDrawable(R.drawable.short_video_tag_item_view_bg_normal));
            titleView.setTextColor(LanguageHelper.getColor(R.color.text_color_light_gray));
        }
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TagItem clickedTagItem = null;
                if (fromDisplayed) {
                    clickedTagItem = displayedTags.get((int) titleView.getTag());
                } else {
                    clickedTagItem = serverTags.get((int) titleView.getTag());
                }

                // Deselecting is always allowed. Selecting is allowed only while fewer than 3 tags
                // are chosen; otherwise a toast states the limit of 3.
                if (clickedTagItem.isSelected() || canSelectMore()) {
                    clickedTagItem.setSelected(!clickedTagItem.isSelected());
                    if (clickedTagItem.isSelected()) {
                        selectedTags.add(clickedTagItem);
                        titleView.setTextColor(LanguageHelper.getColor(R.color.color_Y1));
                    } else {
                        // Removes the first selectedTags entry matching title, index and type.
                        // Type is needed because a server tag and a custom tag can share both
                        // title and index.
                        for (int i = 0; i < selectedTags.size(); ++i) {
                            TagItem selectedTag = selectedTags.get(i);
                            if (clickedTagItem.getTitle().equals(selectedTag.getTitle())
                                    && clickedTagItem.getIndex() == selectedTag.getIndex()
                                    && clickedTagItem.getType() == selectedTag.getType()) {
                                selectedTags.remove(i);
                                break;
                            }
                        }

                        titleView.setBackground(LanguageHelper.getDrawable(R.drawable.short_video_tag_item_view_bg_normal));
                        titleView.setTextColor(LanguageHelper.getColor(R.color.text_color_super_light_gray));
                    }

                    // Any toggle counts as a change for the finish button and the close prompt,
                    // even one that is later undone.
                    setFinishEnabled(true);
                } else {
                    ToastBuilder.error(String.format(
                            LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_LIMIT_FMT),
                            3)).show();
                }
            }
        });

        parent.addView(tagLayout);

        // At 10 custom tags the add-tag entry is hidden and input closes. Server chips also pass
        // through here, but only the custom count is checked.
        if (getDisplayedCount() == 10) {
            customTagButton.setVisibility(View.GONE);
            hideKeyboard();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: //截取返回事件
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    requestClose();
                }
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tag_finish_btn:
                confirmSelection();
                break;
            case R.id.tag_back:
                requestClose();
                break;
            case R.id.tag_custom_tag:
                openInput();
                break;
            case R.id.chat_send_btn:
                submitCustomTag();
                break;
            case R.id.tag_content_scrollview:
            case R.id.tag_hint:
            case R.id.tag_content_layout:
            case R.id.tag_content_view:
            case R.id.tag_user_add_content_view:
                hideKeyboard();
                break;
        }
    }

    /**
     * Shows the input row and keyboard, then scrolls to the bottom 100 ms later through
     * TaskExecutor.
     */
    private void openInput() {
        showKeyboard();
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentScroll.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
    }

    private void submitCustomTag() {
        // The 10-tag cap is checked first. At the cap the toast uses 10, and nothing is parsed,
        // reported or added.
        if (getDisplayedCount() == 10) {
            ToastBuilder.error(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_LIMIT_FMT),
                    10)).show();

            hideKeyboard();
            return;
        }

        // Sampled before the new item is added, so a custom tag starts selected only if fewer than
        // 3 tags were already chosen.
        boolean canSelectMore = canSelectMore();

        String tag = inputField.getText().toString();

        // Example: '#Hello, world!' loses every run of ASCII punctuation and whitespace, including
        // '#', giving 'Helloworld', which then becomes '#Helloworld'.
        tag = normalizeTag(tag);
        if (!tag.startsWith("#")) {
            tag = "#" + tag;
        }

        // Reported without '#' before parsing decides whether the tag is kept, so input that is
        // later rejected is reported too.
        ServiceLocator.getShortVideoCommonService().reportTag(tag.replace("#", ""));

        List<TextTopicParser.TopicMatch> matches = TextTopicParser.parseTopics(tag);

        // When several topics match, only the last match's text is kept.
        for (int i = 0; i < matches.size(); ++i) {
            tag = matches.get(i).getText().toString();
        }

        // Nothing is added if the parser finds no topic or the result is just '#'; the input is
        // reset either way.
        if (matches.size() == 0) {
            resetInput();

            return;
        } else if (tag.length() <= 1) {
            resetInput();

            return;
        }

        // The index is the position the item is about to take in displayedTags, as addTagView
        // requires.
        TagItem item = new TagItem(displayedTags.size(), tag, canSelectMore);
        item.setType(Type.USER_DATA);

        addTag(item);

        showUserTag(item);

        setFinishEnabled(true);

        // Posted 100 ms later rather than run now, so the scroll happens after this handler has
        // added the new chip.
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                contentScroll.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);

        resetInput();
    }

    /**
     * Restores the '#' prefix and puts the cursor after it. The watcher then sees one character
     * and disables Send.
     */
    private void resetInput() {
        inputField.setText("#");
        inputField.setSelection(inputField.length());
    }

    private String normalizeTag(String text) {

        String regex = "[\\p{Punct}\\s]+";
        return text.replaceAll(regex, "").replace(" ", "");
    }

    /**
     * Passes the dialog's own three lists, not copies, to onConfirm, then dismisses, which also
     * calls onDismiss.
     */
    private void confirmSelection() {
        hideKeyboard();

        if (listener != null) {
            listener.onConfirm(displayedTags, serverTags, selectedTags);
        }
        dismiss();
    }

    /**
     * With changes pending, a non-cancelable prompt appears: only OK dismisses the picker, and
     * Cancel keeps it open. Without changes the picker closes at once.
     */
    private void requestClose() {
        hideKeyboard();

        if (finishEnabled) {
            new MaterialDialog.Builder(getActivity()).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
                    .content(LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_DIALOG_ALERT))
                    .positiveText(R.string.ID_COMMON_DIALOG_OK)
                    .negativeText(R.string.ID_COMMON_DIALOG_CANCEL).cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dismiss();
                        }
                    }).show();
        } else {
            dismiss();
        }
    }

    @Override
    public void onPause() {
        hideKeyboard();

        super.onPause();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));

        if (listener != null) {
            listener.onDismiss();
        }
    }

    /**
     * True while fewer than 3 tags are chosen.
     */
    private boolean canSelectMore() {
        return getSelectedCount() != 3;
    }

    /**
     * Appends a custom tag and, if it was created selected, records it in selectedTags too.
     */
    private void addTag(TagItem tag) {
        displayedTags.add(tag);

        if (tag.isSelected()) {
            selectedTags.add(tag);
        }
    }

    /**
     * Custom chips go into the same container as server chips, after any already there.
     */
    private void showUserTag(TagItem tag) {
        addTagView(tag, contentTagsLayout, true);
    }

    /**
     * Wraps each returned string as an unselected SERVER_DATA item with a '#' prefix and its
     * position as index; ['a','b'] becomes '#a' at 0 and '#b' at 1. It appends, so it relies on
     * serverTags being empty.
     */
    private void addServerTags(List<String> tags) {
        for (int i = 0; i < tags.size(); ++i) {
            TagItem item = new TagItem(i, "#" + tags.get(i), false);
            item.setType(Type.SERVER_DATA);

            serverTags.add(item);
        }
    }

    /**
     * Rebuilds the server-tag views. The inner loop stops at the first SERVER_DATA entry with the
     * same title and index, which marks the tag.
     */
    private void renderServerTags() {
        for (int i = 0; i < serverTags.size(); ++i) {
            TagItem tagInList = serverTags.get(i);
            tagInList.setSelected(false);

            for (int j = 0; j < selectedTags.size(); ++j) {
                TagItem selectedTag = selectedTags.get(j);

                if (tagInList.getTitle().equals(selectedTag.getTitle()) && tagInList.getIndex() == selectedTag.getIndex()) {
                    if (selectedTag.getType() == Type.SERVER_DATA) {
                        tagInList.setSelected(true);
                        break;
                    }
                }
            }

            // fromDisplayed is false, so clicks on these chips look items up in serverTags.
            addTagView(tagInList, contentTagsLayout, false);
        }
    }

    private int getDisplayedCount() {
        return displayedTags.size();
    }

    private int getSelectedCount() {
        return selectedTags.size();
    }

    @Override
    public void onSuccess(List<String> tags) {
        addServerTags(tags);

        renderServerTags();
        markSelectedTags();
    }

    @Override
    public void onFailed(String errorMsg) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * onConfirm receives the live lists. onDismiss follows every dismissal, including the one
     * right after onConfirm.
     */
    public interface SelectionListener {
         void onDismiss();

         void onConfirm(ArrayList<TagItem> displayedTags, ArrayList<TagItem> serverTags,
                              ArrayList<TagItem> selectedTags);
    }

    /**
     * Keeps the field non-empty and length-limited, and enables Send only when there is more than
     * one character.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String text = inputField.getText().toString();

            // Clearing the field puts back '#'. This setText re-enters the watcher, whose nested
            // run sees '#'; this outer run then continues with the empty text and leaves Send
            // disabled.
            if (text.length() == 0) {
                inputField.setText("#");
                inputField.setSelection(1);
            }

            if (text.length() > 1) {
                setSendEnabled(true);
            } else {
                setSendEnabled(false);
            }

            // Allows up to 20 characters of tag text, not counting a leading '#'. Example: '#'
            // plus 25 letters is 26 characters, over the limit of 21, so it is cut to the first
            // 21; the nested watcher run then finds 21 within the limit and stops.
            int limit = 20;
            if (text.startsWith("#")) {
                limit += 1;
            }

            if (text.length() > limit) {
                inputField.setText(text.subSequence(0, limit));
                inputField.setSelection(limit);
            }
        }
    };

    /**
     * Acts only after showKeyboard opened the input, so callers can invoke it at any time.
     */
    private void hideKeyboard() {
        if (inputVisible) {
            InputMethodManager imm = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);

            inputLayout.setVisibility(View.GONE);
            inputVisible = false;
        }
    }

    /**
     * Focuses the field first so the forced soft keyboard targets it.
     */
    private void showKeyboard() {
        inputVisible = true;
        inputLayout.setVisibility(View.VISIBLE);
        inputField.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) IntentLauncher.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Send is made non-clickable, not just restyled, so a bare '#' cannot be submitted by tapping
     * it.
     */
    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendButton.setClickable(true);
            sendButton.setBackground(LanguageHelper.getDrawable(R.drawable.bg_solid_primary_two_status));
        } else {
            sendButton.setClickable(false);
            sendButton.setBackground(LanguageHelper.getDrawable(R.drawable.corners_purple_99_bg));
        }
    }

    public enum Type {
        SERVER_DATA,
        USER_DATA
    }

    /**
     * Index is the item's position in serverTags or displayedTags, depending on type. Items in
     * selectedTags are matched by title, index and type rather than by reference.
     */
    public static class TagItem {
        private String title;
        private int index;
        private boolean selected = false;
        private String subtitle;
        /**
         * Custom tags are switched to USER_DATA right after construction.
         */
        private Type type = Type.SERVER_DATA;

        public TagItem(int index, String title, boolean selected) {
            this.index = index;
            this.title = title;
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "TagDataViewModel{" +
                    "mIndex=" + index +
                    ", mTitle='" + title + '\'' +
                    ", mSelected=" + selected +
                    ", mType=" + type +
                    '}';
        }
    }
}
