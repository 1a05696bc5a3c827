/*
 * Manages the topic tag of a short-video draft. It parses the draft's initial tag string into
 * '#'-prefixed texts, asks the server for suggested topic tags, shows the current tags in a
 * TextView and opens a search dialog when that view is tapped. start parses the tags and sends a
 * request tagged with this object, and stop cancels it. A server reply, a failure or onCancel
 * turns the parsed texts into items and refreshes the text. A pick in the search dialog replaces
 * the whole selection with one item or none, posts a TagHolder with the new string and tells the
 * listener.
 */
package com.tencent.livemaster.business.shortvideo.edit.bgm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.shortvideo.common.ShortVideoRequestApi;
import com.tencent.livemaster.business.shortvideo.edit.ui.ShortVideoTagDialog;
import com.tencent.livemaster.business.tag2.model.TagDetail;
import com.tencent.livemaster.business.tag2.ui.ShortVideoTagSearchDialog;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoTagEditor implements
        View.OnClickListener,
        ShortVideoRequestApi.TopicTagCallback,
        TagEditor,
        ShortVideoTagSearchDialog.SearchDialogListener {

    private Context context;
    private TextView tagTextView;
    private String initialTags;

    /**
     * Server suggestions filled by addSuggestedTags. They are only written in this code.
     */
    private ArrayList<ShortVideoTagDialog.TagItem> suggestedTags = new ArrayList<>();
    /**
     * Items shown in tagTextView, in order.
     */
    private ArrayList<ShortVideoTagDialog.TagItem> selectedTags = new ArrayList<>();
    /**
     * Gets the USER_DATA items built from initial texts. It is only written in this code.
     */
    private ArrayList<ShortVideoTagDialog.TagItem> serverTags = new ArrayList<>();

    private ShortVideoTagSearchDialog searchDialog;

    private TagEditor.TagDialogListener listener;

    /**
     * Tag texts, each starting with '#'. They feed getTagsString and the search dialog's preset.
     */
    private List<String> selectedTexts = new ArrayList<>();

    public ShortVideoTagEditor(Context context, TextView tagTextView, String initialTags, TagEditor.TagDialogListener listener) {
        this.context = context;
        this.tagTextView = tagTextView;
        this.initialTags = initialTags;
        this.listener = listener;
    }

    @Override
    public void start() {
        this.tagTextView.setOnClickListener(this);
        this.tagTextView.setHint("#" + LanguageHelper.getString(R.string.ID_SHORTVIDEO_TAG_ADD_TITLE));
        if (!StringUtil.isEmpty(initialTags)) {
            // For example, "#cat #dog" splits into "", "cat " and "dog". The empty first piece is
            // skipped and the rest are trimmed, giving "#cat" and "#dog".
            String[] tags = initialTags.split("#");
            for (int i = 0; i < tags.length; i++) {
                if (!StringUtil.isEmpty(tags[i])) {
                    selectedTexts.add("#" + tags[i].trim());
                }
            }
        }

        // The RequestTag built from this object lets stop cancel the request. Results come back to
        // onSuccess or onFailed on this object.
        ServiceLocator.getShortVideoCommonService().requestTopicTags(RequestTag.fromObject(this), 2, this);
    }

    @Override
    public void stop() {
        ServiceLocator.getShortVideoCommonService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public String getTagsString() {
        // Joins with no separator: ["#cat", "#dog"] gives "#cat#dog", which start can split back.
        // An empty list gives "".
        StringBuffer tags = new StringBuffer();
        for (int i = 0; i < this.selectedTexts.size(); i++) {
            tags.append(selectedTexts.get(i));
        }
        return tags.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_shortvideo_tag_content:
                showTagSearchDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(List<String> tags) {
        // Removes the leading '#' to compare with the server names. "#cat" matching "cat" becomes
        // a SERVER_DATA item indexed by its position in the reply, and an unmatched text becomes a
        // USER_DATA item at index 0. Items are appended, so each call adds to selectedTags.
        for (int j = 0; j < selectedTexts.size(); j++) {
            if (!TextUtils.isEmpty(selectedTexts.get(j))) {
                String name = selectedTexts.get(j).substring(1, selectedTexts.get(j).length());
                if (tags.contains(name)) {
                    ShortVideoTagDialog.TagItem tagItem = new ShortVideoTagDialog.TagItem(tags.indexOf(name), selectedTexts.get(j), true);
                    tagItem.setType(ShortVideoTagDialog.Type.SERVER_DATA);
                    selectedTags.add(tagItem);
                } else {
                    ShortVideoTagDialog.TagItem tagItem = new ShortVideoTagDialog.TagItem(0, selectedTexts.get(j), true);
                    tagItem.setType(ShortVideoTagDialog.Type.USER_DATA);
                    serverTags.add(tagItem);
                    selectedTags.add(tagItem);
                }
            }
        }
        refreshTagText();
        // Suggestions are added after the selected tags are shown.
        addSuggestedTags(tags);
    }

    @Override
    public void onFailed(String message) {
        // With no server data, every non-empty text becomes a USER_DATA item at index 0.
        for (int j = 0; j < selectedTexts.size(); j++) {
            if (!TextUtils.isEmpty(selectedTexts.get(j))) {
                ShortVideoTagDialog.TagItem tagItem = new ShortVideoTagDialog.TagItem(0, selectedTexts.get(j), true);
                tagItem.setType(ShortVideoTagDialog.Type.USER_DATA);
                serverTags.add(tagItem);
                selectedTags.add(tagItem);
                refreshTagText();
            }
        }
    }

    private void addSuggestedTags(List<String> tags) {
        for (int i = 0; i < tags.size(); i++) {
            // Each suggestion gets its list index and a '#' prefix, and false as the third
            // argument, where selected texts pass true.
            ShortVideoTagDialog.TagItem tagItem = new ShortVideoTagDialog.TagItem(i, "#" + tags.get(i), false);
            tagItem.setType(ShortVideoTagDialog.Type.SERVER_DATA);
            suggestedTags.add(tagItem);
        }
    }

    @Override
    public void onCancel() {
        for (int j = 0; j < selectedTexts.size(); j++) {
            if (!TextUtils.isEmpty(selectedTexts.get(j))) {
                ShortVideoTagDialog.TagItem tagItem = new ShortVideoTagDialog.TagItem(0, selectedTexts.get(j), true);
                tagItem.setType(ShortVideoTagDialog.Type.USER_DATA);
                serverTags.add(tagItem);
                selectedTags.add(tagItem);
                refreshTagText();
            }
        }
    }

    @Override
    public void onTagSelected(ShortVideoTagDialog.TagItem item) {
        if (listener != null) {
            listener.onTagDialogDismiss();
        }
        reportTagSelected(item);
        if (searchDialog != null) {
            searchDialog.dismiss();
        }
        if (item == null) {
            selectedTags.clear();
            selectedTexts.clear();
        } else {
            selectedTags.clear();
            selectedTags.add(item);
            selectedTexts.clear();
            selectedTexts.add(item.getTitle());
        }
        TagHolder tagHolder = new TagHolder();
        tagHolder.tagsString = getTagsString();
        EventBus.getInstance().post(tagHolder);
        refreshTagText();
    }

    private void reportTagSelected(ShortVideoTagDialog.TagItem item) {
        if (item != null) {
            TagDetail detail = new TagDetail();
            // Every '#' is removed, so "#cat" is saved as "cat".
            detail.setTitle(item.getTitle().replace("#", ""));
            detail.setDesc(item.getSubtitle());
            ServiceLocator.getTagV2Service().saveSelectedTag(detail);
        }
    }

    @Override
    public void onDismissed() {
        dismissTagSearch();
        if (listener != null) {
            listener.onTagDialogDismiss();
        }
    }

    private void refreshTagText() {
        // After the first item, each '#' becomes " #", so "#cat" and "#dog" show as "#cat #dog".
        // An empty list sets empty text, which leaves the hint showing.
        if (selectedTags.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedTags.size(); i++) {
                String tag = selectedTags.get(i).getTitle();
                if (i > 0) {
                    tag = tag.replace("#", " #");
                }
                builder.append(tag);
            }
            showTagText(builder.toString());
        } else {
            showEmptyTagText();
        }
    }

    private void showEmptyTagText() {
        tagTextView.setVisibility(View.VISIBLE);
        tagTextView.setText("");
    }

    private void showTagText(String tag) {
        tagTextView.setVisibility(View.VISIBLE);
        tagTextView.setText(tag);
    }

    /**
     * Presets the dialog with the first selected text. The dialog is shown only when context is a
     * BaseAppActivity, but the listener gets onTagDialogShow either way.
     */
    private void showTagSearchDialog() {
        if (listener != null) {
            listener.onTagDialogShow();
        }
        searchDialog = new ShortVideoTagSearchDialog();
        searchDialog.setListener(this);
        if (selectedTexts.size() > 0) {
            searchDialog.setTagName(selectedTexts.get(0));
        }
        if (context instanceof BaseAppActivity) {
            searchDialog.show(((BaseAppActivity) context).getSupportFragmentManager(), "short_video_tag");
        }
    }

    private void dismissTagSearch() {
        refreshTagText();
        if (listener != null) {
            listener.onTagDialogDismiss();
        }
    }
}
