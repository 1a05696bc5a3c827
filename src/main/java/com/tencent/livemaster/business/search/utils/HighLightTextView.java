package com.tencent.livemaster.business.search.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

import java.util.ArrayList;
import java.util.List;

public class HighLightTextView extends TextView {

  private int highlightColor;

  public HighLightTextView(Context context) {
    super(context);
  }

  public HighLightTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public HighLightTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Sets the text view values
   *
   * @param text The text for the text view
   * @param highlightText The text to be highlighted
   * @param color The color as represented as an integer (NOT a Android color resource)
   * @param stPosition The position from where highlight starts
   */
  public void highlight(String text, String highlightText, int color, int stPosition) {

    // A null or empty highlightText is replaced by an empty string, so the lowercase matching
    // below never sees null.
    String _highlightText = "";
    if (!TextUtils.isEmpty(highlightText)) {
      _highlightText = highlightText;
    }

    highlightColor = color;

    List<String> queries = new ArrayList<>();
    queries.add(_highlightText);

    applyHighlights(text, queries, stPosition);
  }

  /**
   * Sets the text view values
   *
   * @param text The text for the text view
   * @param highlightText The text to be highlighted
   */
  public void highlight(String text, String highlightText) {

    // Uses the R.color.color_Y1 color read through LanguageHelper as the default color, and
    // searches from the start of the text.
    highlight(text,highlightText, LanguageHelper.getColor(R.color.color_Y1),0);

  }

  /**
   * Matching ignores case. Only the first match of each query at or after stPosition is colored,
   * and the span length is the query's length.
   */
  private void applyHighlights(String text, List<String> highlightText, int stPosition) {

    // highlight() always passes exactly one query, so from there this branch is never taken.
    if(highlightText.size()<=0){
      setText(text);
    }else{
      SpannableStringBuilder str = new SpannableStringBuilder(text);

      for (String query: highlightText) {
        // Gets the starting position of the string
        int startPos = text.toLowerCase().indexOf(query.toLowerCase(), stPosition);
        if (startPos != -1) {
          // Gets the end position of the string
          int endPos = startPos + query.length();
          str.setSpan(
              new ForegroundColorSpan(highlightColor),
              startPos,
              endPos,
              Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
          );
        }

      }
      setText(str);
    }

  }
}
