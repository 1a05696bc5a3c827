/*
 * Shows a video's topic tags as a row of single-line chips and opens a tag page when one is
 * tapped. bindSummary clears old chips and calls renderTags. renderTags parses summary.getTags()
 * into topic matches, adds one chip per match while a remaining-width budget lasts, and records
 * each match's text in tags at the chip's index. onClick maps the chip's index back to tags, sends
 * an analytics event through onTagClicked, and runs the "LMPageAction_TagDetail" action with that
 * tag.
 */
package com.tencent.livemaster.business.shortvideo.watch.plugin;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVSummaryModel;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.action.ActionProcessor;
import com.tencent.livemaster.business.home.ui.HomeActivity;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.tag.ui.TextTopicParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * From short video plugin tag list bar
 */
public class TagListPlugin extends LinearLayout implements View.OnClickListener {

    private SVSummaryModel summary;

    /**
     * Holds the raw match text, without the "#" removal applied to the label, in the same order as
     * the chips, so a chip's tag index selects its entry.
     */
    private List<String> tags = new ArrayList<>();

    public TagListPlugin(Context context) {
        super(context);
    }


    public TagListPlugin(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagListPlugin(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindSummary(SVSummaryModel summary){
        clear();
        this.summary = summary;
        renderTags();
    }

    public void clear(){
        this.summary = null;
        this.tags.clear();
        removeAllViews();
    }

    private void renderTags(){
        // The show event is reported as soon as the tag string is non-empty, even if parsing later
        // finds no topics.
        if(summary != null && !TextUtils.isEmpty(summary.getTags())){
            setVisibility(VISIBLE);
            reportShow();
        }else{
            setVisibility(GONE);
            return;
        }

        // The budget starts at screen width minus dimen_8a and shrinks after each chip; with 1000
        // px left, a text 200 px wide and dimen_11a of 30 px, the next chip gets 770 px.
        int canvasLength = DeviceInfo.getScreenWidth(getContext()) - LanguageHelper.getDimension(R.dimen.dimen_8a);
        int minLength = LanguageHelper.getDimension(R.dimen.dimen_8a);
        List<TextTopicParser.TopicMatch> matches = TextTopicParser.parseTopics(summary.getTags());
        if(!(matches.size() > 0)){
            return;
        }
        removeAllViews();
        for(int index=0;index<matches.size();index++){
            String text = matches.get(index).getText();
            // Stops at the first empty match, or once the budget falls below dimen_8a, so later
            // tags are left out rather than wrapped.
            if(TextUtils.isEmpty(text) || canvasLength <=0 || canvasLength < minLength){
                break;
            }
            // Every chip except the one for the last match gets a right margin, even when the loop
            // stops early and that last chip is never added.
            boolean hasDivider = (index < matches.size() - 1);
            // Each chip's max width is the budget left, so the chip that reaches the edge is cut
            // off with an ellipsis.
            TextView textView = createTagView(hasDivider, canvasLength);
            textView.setTag(index);
            textView.setText(matches.get(index).getText().replace("#", ""));
            textView.setOnClickListener(this);
            addView(textView);
            tags.add(text);
            // Width is measured on the unstripped text at the chip's text size, without the icon
            // or padding.
            Paint paint = new Paint();
            paint.setTextSize(LanguageHelper.getDimension(R.dimen.text_size_M));
            Rect bounds = new Rect();
            paint.getTextBounds(text,0, text.length(), bounds);
            canvasLength = canvasLength - bounds.width() - LanguageHelper.getDimension(R.dimen.dimen_11a);
        }
    }

    private void reportShow(){
        new AnalyticsEventBuilder()
                .setEventKey("shortvideo_playpage_contain_tag")
                .putAttribute("video_id", summary.getVideoId())
                .push();
    }

    private TextView createTagView(boolean hasDivider,int maxLength){
        TextView textView = new TextView(getContext());
        LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if(hasDivider){
            layoutParams.setMargins(0,0,LanguageHelper.getDimension(R.dimen.dimen_3a),0);
        }
        textView.setLayoutParams(layoutParams);
        textView.setMaxWidth(maxLength);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
        textView.setTextColor(LanguageHelper.getColor(R.color.color_Y1));
        textView.setPadding(LanguageHelper.getDimension(R.dimen.dimen_3a),0,LanguageHelper.getDimension(R.dimen.dimen_3a),0);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setCompoundDrawablesWithIntrinsicBounds(LanguageHelper.getDrawable(R.drawable.icon_vedio_tag_nor), null, null, null);
        textView.setCompoundDrawablePadding(LanguageHelper.getDimension(R.dimen.dimen_1a));
        textView.setHeight(LanguageHelper.getDimension(R.dimen.dimen_8a));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackground(LanguageHelper.getDrawable(R.drawable.corners_black_t60_7a_bg));
        return textView;
    }


    @Override
    public void onClick(View view) {
        // renderTags set the tag to an Integer index; the bounds check skips an index with no
        // entry in tags.
        int index = (int) view.getTag();
        if(index < tags.size()){
            String tag = tags.get(index);
            onTagClicked(tag);
            try {
                JSONObject obj = new JSONObject();
                obj.put("tag",tag);
                obj.put("tab_index", 0);
                ActionProcessor.execute(getContext(),"LMPageAction_TagDetail", obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void onTagClicked(String tag){
        // Inside HomeActivity the tag is reported without its first character; anywhere else the
        // full tag goes to a different event.
        if (getContext() instanceof HomeActivity && summary != null) {
            EventReporter.create("click_event")
                    .setEventKey(EventNames.VIDEO_TAG)
                    .setVideoId(summary.getVideoId())
                    .setAnchorId((long) summary.getAnchorId())
                    .setTag(tag.length() > 0 ? tag.substring(1) : "")
                    .report();
        } else {
            new AnalyticsEventBuilder()
                    .setEventKey("SHORTVIDEODETAIL-TAG-ITEM")
                    .putAttribute("tag", tag)
                    .push();
        }
    }
}
