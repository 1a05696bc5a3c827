/*
 * Builds a SpannableString from a format and its arguments, in which the text of each argument
 * becomes an underlined gray span that passes that argument to the listener when tapped. The
 * TextView needs a link movement method, as in the example, for taps to reach the spans. Every
 * argument must be a String because it is cast.
 */
package com.tencent.livemaster.kernel.utils;

import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

/**
 *
 *可点击链接的文本展示
 *
 * @field String.format format
 * @field params 对应的点击列表
 * @field linkClickListener 点击回调
 *
 * @example
 *
 *  mAccountName.setMovementMethod(LinkMovementMethod.getInstance());
 *  mAccountName.setText(ClickableLinkUtils.createClickableText("欢迎 %1$s,请点击: %1$s 进入下一页", new String[]{account}, new LinkClickListener() {
 *       @Override
 *       public void onLinkClick(String url) {
 *           //点击处理逻辑
 *       }
 *   }));
 *
 *
 */
public class ClickableLinkUtils {

    public interface LinkClickListener{
        void onLinkClick(String links);
    }

    public static SpannableString createClickableText(String format,
                                                      final Object[] params,
                                                      final LinkClickListener linkClickListener) {
        // Null or empty params throw NullPointerException instead of returning plain text.
        if (params == null || params.length <= 0) {
            throw new NullPointerException("params is null");
        }
        String formatText = String.format(format, params);
        SpannableString spannableString = new SpannableString(formatText);
        for (int i = 0; i < params.length; i++) {
            final int paramIndex = i;
            // indexOf finds only the first occurrence: the format "Hi %1$s, tap %1$s" with params
            // {"Bob"} gives "Hi Bob, tap Bob", and only index 3 to 6 becomes a link.
            int start = formatText.indexOf((String) params[i]);
            int end = start + ((String) params[i]).length();
            // start is -1 when the argument's text is absent from the result, and then no span is
            // added.
            if (start >= 0) {
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (linkClickListener != null) {
                            // Copying paramIndex into a final local makes each span report its own
                            // argument.
                            linkClickListener.onLinkClick((String) params[paramIndex]);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(LanguageHelper.getColor(R.color.text_color_light_gray));
                        ds.setUnderlineText(true);
                    }
                };
                spannableString.setSpan(clickableSpan, start, end, 0);
            }
        }
        return spannableString;
    }
}
