/*
 * Builds mention text for a TextView: a JSON biography made of typed pieces is flattened into one
 * string, each mentioned user becomes a colored, clickable "@nickname" range, and tapping that
 * range opens the user's profile. setAtUsers turns UserFullInfo objects into AtUserRange entries
 * and hands them to setTextFromJson. setTextFromJson builds the string and the ranges, then passes
 * both to applySpans. applySpans attaches one AtUserClickableSpan per range and installs the
 * shared AtUserTouchListener, which finds the span under a touch and calls its click.
 */
package com.tencent.livemaster.business.shortvideo.util;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.customview.AtUserRange;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.profile.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtUserTextHelper {

    /**
     * Matches "$", one or more digits, then one whitespace character; for "$12 " the whole match
     * is "$12 ", but group 1 holds only the last digit, "2", because the repetition sits outside
     * the group.
     */
    public static final Pattern placeholderPattern = Pattern.compile("\\$(\\d)+\\s");


    /**
     * Returns without touching the TextView when either input is null or empty, so the view keeps
     * whatever text it had.
     */
    public static void setAtUsers(Context context, TextView textView, String biography, List<UserFullInfo> userList) {
        if(CollectionUtil.isNullOrEmpty(userList) || StringUtil.isEmpty(biography)){
            return;
        }
        List<AtUserRange> atUserRange = new ArrayList<>();
        for(UserFullInfo user:userList){
            AtUserRange atUser = new AtUserRange(user.getUid(), user.getNickname());
            atUserRange.add(atUser);
        }
        setTextFromJson(context, textView, biography, atUserRange);
    }


    public static void setTextFromJson(Context context, TextView textView, String biography, List<AtUserRange> atUserRanges){
        if(CollectionUtil.isNullOrEmpty(atUserRanges) || StringUtil.isEmpty(biography)){
            return;
        }
        StringBuilder descriptionBuilder = new StringBuilder("");
        List<AtUserRange> resultUserRanges = new ArrayList<>();
        // Any missing key or wrong value type throws JSONException, which aborts the whole build
        // and leaves the TextView unchanged.
        try {
            JSONObject jsonObject = new JSONObject(biography);
            JSONArray jsonArray = jsonObject.getJSONArray("content");
            for(int i=0; i< jsonArray.length(); i++){
                JSONObject subObject = jsonArray.getJSONObject(i);
                String type = subObject.getString("type");
                switch (type){
                    case "text":{
                        String text = subObject.getString("text");
                        descriptionBuilder.append(text);
                        break;
                    }
                    case "uin":{
                        int uid = subObject.getInt("uin");
                        // Only the first range with a matching uid is used; a uin with no match in
                        // atUserRanges appends nothing, so that mention drops out of the text.
                        for(AtUserRange user:atUserRanges){
                            if(user.uid == uid){
                                String nickname = user.nickname;
                                String atUserStr = "@" + nickname;
                                descriptionBuilder.append(atUserStr);
                                AtUserRange newAtUserRange = new AtUserRange(uid,nickname);
                                // end is inclusive: after "Hi @Bo" the length is 6, so end is 5
                                // and start is 5 - 3 + 1 = 3, the index of "@".
                                newAtUserRange.end = descriptionBuilder.length() -1;
                                newAtUserRange.start = newAtUserRange.end - atUserStr.length() + 1;
                                resultUserRanges.add(newAtUserRange);
                                break;
                            }
                        }
                        break;
                    }
                    default:{
                        // Any other type reads the field whose key equals the type value and
                        // appends its string form, e.g. {"type":"tag","tag":"x"} appends "x".
                        Object object = subObject.get(subObject.getString("type"));
                        descriptionBuilder.append(object.toString());
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        SpannableString spannableString = new SpannableString(descriptionBuilder);
        applySpans(context, textView, spannableString, resultUserRanges);
    }


    private static void applySpans(Context context, TextView txtContent, SpannableString spannableString,
                                   List<AtUserRange> atUserlist) {

            if (!CollectionUtil.isNullOrEmpty(atUserlist)) {
                for (final AtUserRange atUser : atUserlist) {
                    // The end passed to setSpan is end + 1 because the stored end is inclusive and
                    // setSpan's end is exclusive; each span captures its own atUser, so a tap
                    // opens the profile for that uid.
                    spannableString.setSpan(
                            new AtUserClickableSpan(new AtUserSpanCallback() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(context.getResources().getColor(R.color.color_Y1));
                                    ds.setUnderlineText(false); // 去掉下划线
                                }

                                @Override
                                public void onClick() {
                                    UserProfileActivity.jumpToActivity(context,atUser.uid);
                                }
                            }), atUser.start, atUser.end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        // The text and listener are set even when the range list is empty, so plain text is still
        // shown.
        txtContent.setText(spannableString);

        // TextView 触发 ClickSpan 的必要条件
        txtContent.setOnTouchListener(AtUserTouchListener.getInstance());
    }


    /**
     * One shared instance serves every TextView, which works because onTouch keeps no state
     * between calls and reads everything from the touched view.
     */
    public static class AtUserTouchListener implements View.OnTouchListener {

        private static AtUserTouchListener instance;

        public static AtUserTouchListener getInstance() {
            if (instance == null) {
                instance = new AtUserTouchListener();
            }
            return instance;
        }

        @Override
        public boolean onTouch(View widget, MotionEvent event) {
            if (widget instanceof TextView) {
                TextView textView = (TextView) widget;
                CharSequence text = textView.getText();
                // Wrapping the current text as a Spannable lets getSpans look up the
                // ClickableSpans attached to it.
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Touch coordinates are moved into text coordinates by removing the padding
                    // and adding the scroll offset, so a tap maps to the right character in a
                    // padded or scrolled view.
                    x -= textView.getTotalPaddingLeft();
                    y -= textView.getTotalPaddingTop();
                    x += textView.getScrollX();
                    y += textView.getScrollY();
                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);
                    // getSpans(off, off) returns the spans whose range covers the character under
                    // the finger; if several overlap, only the first is clicked.
                    ClickableSpan[] link = spanText.getSpans(off, off,
                            ClickableSpan.class);
                    // Returning true on ACTION_DOWN over a span claims the gesture, so ACTION_UP
                    // reaches this listener and fires the click; touches off a span, and other
                    // actions, return false and fall through to the view's normal handling.
                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(textView);
                        }
                        return true;
                    }
                }
            }
            return false;
        }
    };

    /**
     * Lets the caller decide both how a span is drawn and what a tap does; the tapped View is not
     * passed on to onClick.
     */
    public interface AtUserSpanCallback {
        void updateDrawState(TextPaint ds);

        void onClick();
    }

    /**
     * At ClickableSpan
     */
    public static class AtUserClickableSpan extends ClickableSpan {

        /**
         * Must not be null, since both overrides call it unconditionally.
         */
        private AtUserSpanCallback listener;

        public AtUserClickableSpan(AtUserSpanCallback l) {
            listener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            listener.updateDrawState(ds);
        }

        @Override
        public void onClick(View widget) {
            listener.onClick();
        }
    }
}
