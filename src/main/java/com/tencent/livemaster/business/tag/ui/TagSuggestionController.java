/*
 * Turns the room-name field into a hashtag editor. Typing '#' opens a list of recommended tags
 * filtered by the tag being typed, hashtags in the text are colored, and tapping a suggestion
 * splices it into the text. The text watcher, the filter and the click handler share lastText,
 * tagStart and currentTag. selectionUpdateSuppressed tells selection moves caused by edits apart
 * from user cursor moves, and only user moves close the list. attach must run before anything
 * else, and detach undoes its event-bus registration.
 */
package com.tencent.livemaster.business.tag.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.room.ui.widget.MaxLengthInputFilter;
import com.tencent.livemaster.business.tag.TagSelection;
import com.tencent.livemaster.business.tag.logic.TagLabelList;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.kernel.utils.TextWidthUtils;

import java.util.ArrayList;
import java.util.List;

public class TagSuggestionController {

    private EditTextWatcher editText;
    private RecyclerView tagList;
    private TagAdapter adapter;
    /**
     * True means the next selection change came from the user and hides the list. Text callbacks
     * set it false so the move caused by an edit is skipped once, and the selection callback then
     * re-arms it.
     */
    private boolean selectionUpdateSuppressed = true;
    /**
     * Last text seen by the watcher. setText calls made inside the watcher re-enter it with
     * identical text and are skipped through this.
     */
    private String lastText = "";
    /**
     * Index of the '#' that opened the list, or -1 when no tag is being completed.
     */
    private int tagStart = -1;
    /**
     * The tag being typed, '#' included, used as the filter prefix.
     */
    private String currentTag = "";

    /**
     * Recommended tags, each stored with a '#' in front.
     */
    private List<String> allTags = new ArrayList<>();

    public void attach(View root, String roomName) {
        attach(root, roomName, 1);
    }

    public void attach(View root, String roomName, int sortType) {
        editText = root.findViewById(R.id.room_name_et);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the EditText still handle the touch after the event is
                // posted.
                EventBus.getInstance().post(new TagEditTouchEvent());
                return false;
            }
        });
        editText.addTextChangedListener(textWatcher);
        editText.setmWindowFocusChangeListener(focusListener);
        editText.setmSelectionChangeListener(selectionListener);
        // The 40 here matches the display-width limit checked when a suggestion is picked.
        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(40)});

        // tagList must be found before the setText below, because that setText goes through the
        // watcher, which reads tagList's visibility.
        tagList = root.findViewById(R.id.start_live_tag_list);

        if (!TextUtils.isEmpty(roomName)) {
            if (roomName.startsWith("#")) {
                // The room name is shown with exactly one leading '#'.
                editText.setText(roomName);
            } else {
                editText.setText("#" + roomName);
            }
        }

        // Registering before the request lets a TagLabelList posted in response reach the
        // listener.
        EventBus.getInstance().register(TagLabelList.class, tagEventListener);
        ServiceLocator.getTagDataService().requestRecommendTags(sortType);
    }

    public EditTextWatcher getEditText() {
        return editText;
    }

    public RecyclerView getTagList() {
        return tagList;
    }

    public void detach() {
        EventBus.getInstance().unregister(TagLabelList.class, tagEventListener);
    }

    private EventListener<TagLabelList> tagEventListener = new EventListener<TagLabelList>() {
        @Override
        public void onEvent(TagLabelList tagLabelList) {
            // The list is replaced as a whole; null labels leave it empty, so showTagList then
            // hides the list.
            allTags.clear();
            if (tagLabelList != null && tagLabelList.labels != null) {
                for (String tag : tagLabelList.labels) {
                    allTags.add(String.format("#%s", tag));
                }
            }
        }
    };

    private WindowFocusChangeListener focusListener = new WindowFocusChangeListener() {
        public void onWindowFocusSelection(int selStart, int selEnd) {
            // Reapplies the range EditTextWatcher read before the base focus handling.
            editText.setSelection(selStart, selEnd);
        }
    };


    private SelectionChangeListener selectionListener = new SelectionChangeListener() {
        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            Logger.verbose(TagSuggestionController.class.getSimpleName(), new Object[]{String.format("onSelectionChange - start = %d - end = %d", selStart, selEnd)});

            if (selectionUpdateSuppressed) {
                hideTagList();
            } else {
                selectionUpdateSuppressed = true;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            selectionUpdateSuppressed = false;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            selectionUpdateSuppressed = false;

            Logger.info("START_LIVE", String.format("tag edit : text change : current input content = %s, start = %d, before = %d, count = %d", s, start, before, count));

            // For example, updateSpans calls setText with the same string, and this return stops
            // the loop.
            if (lastText.equals(s.toString())) {
                Logger.info("START_LIVE", "tag edit : input content is as same as last");
                return;
            }

            // The old text is kept so the separator branch can measure how much the text grew.
            String originLastText = lastText;
            lastText = s.toString();

            if (s.length() > 0) {
                if (count > 0) {
                    CharSequence change = s.subSequence(start, start + count);
                    String changeText = change.toString();

                    // A typed newline is removed and the caret goes back to where it was typed.
                    // For example, a newline typed at 2 in "ab" gives "ab" with the caret at 2.
                    if ("\n".equals(changeText)) {
                        Logger.info("START_LIVE", "tag edit : input /n");
                        String text = s.toString().replace("\n", "");
                        editText.setText(text);
                        editText.setSelection(start + count - 1);
                        return;
                    } else if ("#".equals(changeText)) {
                        Logger.info("START_LIVE", "tag edit : input #");
                        CharSequence seq = s.subSequence(start, s.length());
                        String current = seq.toString();
                        List<TextTopicParser.TopicMatch> matches = TextTopicParser.parseTopics(current);
                        tagStart = start;
                        if (matches.size() > 0) {
                            if (matches.get(0).getStart() == 0) {
                                currentTag = current.substring(matches.get(0).getStart(), matches.get(0).getEnd());
                            } else {
                                currentTag = "#";
                            }
                        } else {
                            currentTag = "#";
                        }
                        showTagList();

                    } else if (TextTopicParser.hasSeparator(changeText)) {
                        Logger.info("START_LIVE", "tag edit : input separator");
                        updateSpans(s);
                        if (tagList.getVisibility() == View.VISIBLE) {
                            if (tagStart != -1 && !TextUtils.isEmpty(currentTag)) {
                                int currentLength = s.length() - originLastText.length();
                                int selectionStart = currentLength + (tagStart + currentTag.length());
                                editText.setSelection(selectionStart);
                            } else {
                                editText.setSelection(start + count);
                            }
                            hideTagList();
                            return;
                        } else {
                            editText.setSelection(start + count);
                            return;
                        }
                    } else {
                        // With the list open, currentTag runs from tagStart to the end of the
                        // inserted text, and the list stays open only while the edit is after the
                        // '#'.
                        if (tagList.getVisibility() == View.VISIBLE) {
                            currentTag = lastText.substring(tagStart, start + count).trim();
                            if (start > tagStart) {
                                showTagList();
                            } else {
                                hideTagList();
                            }
                        }
                    }
                } else {
                    // A deletion recomputes currentTag up to start. In "ab #x" with tagStart 3,
                    // deleting 'x' at 4 leaves "#" and keeps the list, while deleting the '#' at 3
                    // hides it.
                    if (tagList.getVisibility() == View.VISIBLE) {
                        currentTag = lastText.substring(tagStart, start).trim();
                        if (start > tagStart) {
                            showTagList();
                        } else {
                            hideTagList();
                        }
                    }
                }
            } else {
                if (tagList.getVisibility() == View.VISIBLE) {
                    hideTagList();
                }
            }
            // Recoloring runs setText, so the caret is put back after the inserted text.
            updateSpans(s);
            editText.setSelection(start + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionUpdateSuppressed = false;
        }
    };

    /**
     * Rebuilds the text with a Y1 color span over each parsed topic. With no topics, the text is
     * only reset when s still carries color spans, which removes stale coloring. Either setText
     * re-enters the watcher and stops at the lastText check.
     */
    private void updateSpans(CharSequence s) {
        List<TextTopicParser.TopicMatch> tags = TextTopicParser.parseTopics(s.toString());
        if (tags != null && tags.size() > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(s.toString());

            for (TextTopicParser.TopicMatch tag : tags) {
                spannableStringBuilder.setSpan(new ForegroundColorSpan(LanguageHelper.getColor(R.color.color_Y1)), tag.getStart(), tag.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            editText.setText(spannableStringBuilder);
        } else {
            ForegroundColorSpan spans[] = ((SpannableStringBuilder)s).getSpans(0, s.length(), ForegroundColorSpan.class);
            if (spans == null || spans.length != 0) {
                editText.setText(s.toString());
            }
        }
    }

    /**
     * A suggestion, together with the range inside it to highlight as the match.
     */
    private static class TagItem {
        String text;
        TextTopicParser.TopicMatch range;
        TagItem(String text, TextTopicParser.TopicMatch range) {
            this.text = text;
            this.range = range;
        }
    }

    /**
     * Its items list is replaced by showTagList on every filter pass.
     */
    private class TagAdapter extends RecyclerView.Adapter {
        List<TagItem> items;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TagViewHolder(createTagView());
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final TagItem item = getItem(position);
            if (item != null) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item.text);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(LanguageHelper.getColor(R.color.color_Y1)), item.range.getStart(), item.range.getEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView)holder.itemView).setText(spannableStringBuilder);
            } else {
                ((TextView) holder.itemView).setText("");
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        public TagItem getItem(int index) {
            // An index past the end returns null, and the binder shows empty text for it.
            return index < getItemCount() ? items.get(index) : null;
        }

    }

    /**
     * A tap rebuilds the text as the part before tagStart, then the chosen tag and a space, then
     * the rest after currentTag. For example, "ab #mu x" with tagStart 3, currentTag "#mu" and
     * "#music" picked gives "ab #music  x".
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {
        TagViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String prefix = "";
                    String left = "";
                    // The split only happens while tagStart points inside the text; otherwise both
                    // parts stay empty.
                    if (tagStart != -1 && tagStart <= lastText.length() - 1) {
                        prefix = lastText.substring(0, tagStart);
                        left = lastText.substring(tagStart, lastText.length());
                        if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(currentTag) && currentTag.length() <= left.length()) {
                            left = lastText.substring(tagStart + currentTag.length(), lastText.length());
                        }
                    }

                    TagItem item = adapter.getItem(getPosition());
                    String string = String.format("%s%s%s", prefix, item != null ? (item.text + " ") : "", left);
                    // If the result's display width is over 40, the text is left unchanged and the
                    // list is closed.
                    if (40 - TextWidthUtils.getDisplayWidth(string) < 0) {
                        ToastBuilder.error(LanguageHelper.getString(R.string.ID_START_LIVE_TITLE_LIMIT)).show();
                        hideTagList();
                    } else {
                        editText.setText(string);
                    }
                }
            });
        }
    }

    /**
     * TagSelection false is posted only on a visible-to-gone change, so repeated calls do not post
     * again. The tag state is always reset.
     */
    public void hideTagList() {
        if (tagList != null) {
            if (tagList.getVisibility() != View.GONE) {
                TagSelection selection = new TagSelection();
                selection.selected = false;
                EventBus.getInstance().post(selection);
            }
            tagList.setVisibility(View.GONE);
            tagStart = -1;
            currentTag = "";
        }
    }

    private View createTagView() {
        TextView view = new TextView(tagList.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
        view.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
        int padding4 = LanguageHelper.getDimension(R.dimen.dimen_4a);
        int padding2 = LanguageHelper.getDimension(R.dimen.dimen_2a);
        view.setPadding(padding4, padding2, padding4, padding2);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setBackground(LanguageHelper.getDrawable(R.drawable.selector_item_selected_cover_black));
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * The adapter and layout manager are created on first use. A true TagSelection is posted only
     * when the list goes from hidden to visible.
     */
    private void showTagList() {
        if (allTags == null || allTags.size() == 0) {
            hideTagList();
            return;
        }
        if (adapter == null) {
            adapter = new TagAdapter();
            tagList.setAdapter(adapter);
            tagList.setLayoutManager(new LinearLayoutManager(tagList.getContext(), LinearLayoutManager.VERTICAL, false));
        }
        adapter.items = filterTags();
        adapter.notifyDataSetChanged();
        tagList.requestLayout();
        if (!(adapter.items == null || adapter.items.size() == 0)) {
            if (tagList.getVisibility() != View.VISIBLE) {
                TagSelection selection = new TagSelection();
                selection.selected = true;
                EventBus.getInstance().post(selection);
                tagList.setVisibility(View.VISIBLE);
            }
        } else {
            if (tagList.getVisibility() != View.GONE) {
                TagSelection selection = new TagSelection();
                selection.selected = false;
                EventBus.getInstance().post(selection);
            }
            tagList.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps each tag where findFirstTopic, with both sides lowercased, returns a range starting at
     * 0. An empty currentTag or no tags gives an empty list.
     */
    private List<TagItem> filterTags() {
        List<TagItem> result = new ArrayList<>();

        if (TextUtils.isEmpty(currentTag) || allTags == null || allTags.size() == 0) {
            return result;
        }

        for (String tag : allTags) {
            TextTopicParser.TopicMatch range = TextTopicParser.findFirstTopic(currentTag.toLowerCase(), tag.toLowerCase());
            if (range != null && range.getStart() == 0) {
                result.add(new TagItem(tag, range));
            }
        }

        return result;
    }

}
