/*
 * Renders one lyric sentence into a bitmap for a given playback time, and tells callers whether a
 * new bitmap is needed. renderBitmap rebuilds the paints and lays out the sentence's lines through
 * the Lyric if they are missing. It then sizes a bitmap from the line count and draws either
 * word-by-word highlighting (QRC) or plain lines (LRC), chosen by lyricType. Drawing records the
 * sentence and, for QRC, the current character span in currentLyric and currentSpan. needsUpdate
 * compares a later sentence and time against that record, so it depends on renderBitmap having run
 * before it.
 */
package com.tencent.xffects.effects.actions.lyric;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;

import com.tencent.xffects.base.AppContext;
import com.tencent.xffects.effects.filters.lyric.model.Lyric;
import com.tencent.xffects.effects.filters.lyric.model.LyricCharacter;
import com.tencent.xffects.effects.filters.lyric.model.LyricLine;
import com.tencent.xffects.effects.filters.lyric.model.LyricSentence;

import java.util.ArrayList;
import java.util.List;

public class LyricRenderer {
  /**
   * Read once, when the class loads, from the application context; getLineHeight multiplies it
   * into every text size.
   */
  private static final float density = AppContext.getContext().getResources().getDisplayMetrics().density;

  /**
   * All three are rebuilt by initPaints on each render: textPaint draws unhighlighted and finished
   * text, shadowPaint is transparent and draws lines not yet reached, and highlightPaint measures
   * the highlighted character.
   */
  private TextPaint textPaint, highlightPaint, shadowPaint;
  private Typeface typeface = null;

  /**
   * Added to the LRC line step and row position in drawLrc; it stays 0 unless this field is
   * changed.
   */
  private int topOffset = 0;
  private float scale;
  private String lyricType = "";
  private boolean closeLyric;

  /**
   * The sentence drawn last; needsUpdate compares callers' sentences to it by reference.
   */
  private LyricSentence currentLyric;
  /**
   * The character span that drawQrc highlighted last; isQrcChanged compares against it field by
   * field.
   */
  private LyricCharacter currentSpan;

  private int fontSizeStep; //文字的高度


  /**
   * Runs on every render, so changes made through setFontSizeStep or setScale apply to the next
   * bitmap; the text size equals the line height.
   */
  private void initPaints(Typeface typeface) {
    textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    textPaint.setTextSize(getLineHeight());
    textPaint.setAntiAlias(true);
    textPaint.setColor(Color.WHITE);

    highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    highlightPaint.setTextSize(getLineHeight());
    highlightPaint.setAntiAlias(true);
    highlightPaint.setColor(Color.WHITE);

    shadowPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    shadowPaint.setTextSize(getLineHeight());
    shadowPaint.setAntiAlias(true);
    shadowPaint.setColor(Color.TRANSPARENT);

    if (typeface != null) {
      textPaint.setTypeface(typeface);
      highlightPaint.setTypeface(typeface);
      shadowPaint.setTypeface(typeface);
    }

  }

  public void setFontSizeStep(int fontSizeStep) {
    this.fontSizeStep = fontSizeStep;
  }

  public void setTypeface(Typeface typeface) {
    this.typeface = typeface;
  }

  public void setScale(float scale) {
    this.scale = scale;
  }

  /**
   * While closed, no lyric bitmap is rendered.
   */
  public void setCloseLyric(boolean closeLyric) {
    this.closeLyric = closeLyric;
  }

  public void setLyricType(String lyricType) {
    this.lyricType = lyricType;
  }

  /**
   * Returns null when lyrics are closed, when there are no lines to draw, or when the bitmap
   * cannot be allocated. Width is cut to 85 percent, e.g. 720 becomes 612. With fontSizeStep 16,
   * density 2 and scale 1, the line height is 32. Two lines give round(2 * 32 * 1.3) = 83 pixels
   * of height. Any lyricType other than QRC or LRC yields an empty bitmap.
   */
  public Bitmap renderBitmap(Lyric lyric, int width, LyricSentence line, long pts) {
    if (closeLyric) {
      return null;
    }
    width = (int) (width * .85f);
    initPaints(typeface);
    int lines = 0;
    if (line != null && lyric != null) {
      ArrayList<LyricLine> wordSpans = line.getLines();

      // A missing or empty line list triggers layout with the current paints and the reduced
      // width; the list is read again afterwards to get the line count.
      if (wordSpans == null) {
        lyric.layoutLines(textPaint, highlightPaint, width);
      } else if (wordSpans.isEmpty()) {
        lyric.layoutLines(textPaint, highlightPaint, width);
      }

      wordSpans = line.getLines();
      lines = wordSpans != null ? wordSpans.size() : 0;
    }

    int height = Math.round(lines * getLineHeight() * 1.3f);
    if (height == 0) {
      return null;
    }

    Bitmap textBitmap;
    try {
      // Running out of memory here is reported as no bitmap rather than thrown.
      textBitmap = Bitmap.createBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    } catch (OutOfMemoryError e) {
      e.printStackTrace();
      return null;
    }

    Canvas lyricCanvas = new Canvas(textBitmap);
    lyricCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

    // The first row's top offset is one line height; drawQrc and drawLrc advance from there.
    if (TextUtils.equals(lyricType.toUpperCase(), "QRC")) {
      drawQrc(line, lyricCanvas, 0, Math.round(getLineHeight()), pts);
    } else if (TextUtils.equals(lyricType.toUpperCase(), "LRC")) {
      drawLrc(line, lyricCanvas, 0, Math.round(getLineHeight()), textPaint);
    }
    return textBitmap;
  }

  /**
   * Returns false for a null sentence, a negative time or an empty lyricType; the type comparison
   * ignores case.
   */
  public boolean needsUpdate(LyricSentence lyric, long pts) {
    boolean result = false;

    if (lyric == null || pts < 0 || TextUtils.isEmpty(lyricType)) {
      result = false;
    } else if (TextUtils.equals(lyricType.toUpperCase(), "QRC")) {
      result = isQrcChanged(lyric, pts);
    } else if (TextUtils.equals(lyricType.toUpperCase(), "LRC")) {
      result = isLrcChanged(lyric);
    }

    return result;
  }

  private boolean isLrcChanged(LyricSentence lineLyric) {
    // True unless the sentence is the same instance as the one drawn last.
    return lineLyric == null || currentLyric == null || currentLyric != lineLyric;
  }

  /**
   * True until a QRC sentence has been drawn. Lines are then scanned in order. A line that does
   * not cover pts ends the scan with true. A line without characters ends it with false. A line
   * whose current character matches the remembered span in the same sentence also ends it with
   * false. Otherwise the scan moves on to the next line, and if the loop runs out the result stays
   * true.
   */
  private boolean isQrcChanged(LyricSentence lineLyric, long pts) {
    boolean result;

    ArrayList<LyricLine> wordSpans = lineLyric.getLines();
    int size = wordSpans != null ? wordSpans.size() : 0;

    if (currentSpan == null) {
      result = true;
    } else {
      result = true;
      for (int i = 0; i < size; i++) {
        LyricLine wordSpan = wordSpans.get(i);
        if ((wordSpan.startTime > pts) || (wordSpan.endTime < pts)) {
          if (wordSpan.getFinishTime() < pts) {
            result = true;
          } else {
            result = true;
          }
          break;
        }

        ArrayList<LyricCharacter> charSpans = wordSpan.characters;
        if ((charSpans == null) || charSpans.isEmpty()) {
          result = false;
          break;
        }

        LyricCharacter currentCharSpan = findSpan(charSpans, pts);

        if (currentCharSpan == null) {
          result = true;
          break;
        }

        // 仍是同一句的同一个字，不需要更新
        if ((currentLyric == lineLyric) && (currentSpan.startTime == currentCharSpan.startTime)
            && (currentSpan.duration == currentCharSpan.duration)
            && (currentSpan.startIndex == currentCharSpan.startIndex)
            && (currentSpan.endIndex == currentCharSpan.endIndex)
            ) {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * Returns the first character that has started by pts and either is followed by a later-starting
   * character or still lasts at pts. If none matches, it returns the last character; an empty list
   * gives null. Example: characters at 0 (200 long) and 300; for pts 250 the first one is
   * returned, because the gap belongs to the earlier character.
   */
  private LyricCharacter findSpan(List<LyricCharacter> lineSpans, long pts) {
    int count = lineSpans.size();
    LyricCharacter currentSpan = null;
    LyricCharacter nextSpan;
    for (int i = 0; i < count; i++) {
      currentSpan = lineSpans.get(i);
      if (i < count - 1) {
        nextSpan = lineSpans.get(i + 1);
      } else {
        nextSpan = null;
      }

      if (((currentSpan.startTime <= pts) && (nextSpan != null) && (nextSpan.startTime > pts))
          ||
          (currentSpan.startTime <= pts && currentSpan.startTime + currentSpan.duration >= pts)
          ) {
        break;
      }
    }
    return currentSpan;
  }

  /**
   * Only lines that have characters are drawn, and only they move topOffset down by one line
   * height. A line covering pts gets its current character highlighted. A line whose finish time
   * has passed is drawn with the normal paint, and a line not yet reached is drawn with the
   * transparent shadow paint.
   */
  private void drawQrc(LyricSentence lineLyric, Canvas lyricCanvas, int leftOffset, int topOffset, long pts) {
    if (lineLyric != null) {
      currentLyric = lineLyric;

      ArrayList<LyricLine> wordSpans = lineLyric.getLines();
      int wordSpanCount = wordSpans.size();

      TextPaint normalPaint = textPaint;

      LyricLine wordSpan;
      for (int i = 0; i < wordSpanCount; i++) {
        wordSpan = wordSpans.get(i);
        if (wordSpan.characters == null || wordSpan.characters.size() <= 0) {
          continue;
        }

        ArrayList<LyricCharacter> charSpans = wordSpan.characters;
        int charSpanCount = charSpans.size();
        int wordLength = wordSpan.text.length(); //歌词的字数

        if (wordSpan.startTime <= pts && wordSpan.endTime >= pts) {
          LyricCharacter currentSpan = null;
          LyricCharacter nextSpan;
          float highlightRatio = 0;
          int currentCharSpanNum = 0;
          float beforeHighlightRatio = 0;
          // This search matches findSpan; when nothing matches, the last character is kept with a
          // ratio of 0.
          for (int j = 0; j < charSpanCount; j++) {
            currentSpan = charSpans.get(j);
            currentCharSpanNum = j; // 没有找到当前字时停在最后一个字
            if (j < charSpanCount - 1) {
              nextSpan = charSpans.get(j + 1);
            } else {
              nextSpan = null;
            }
            if ((currentSpan.startTime <= pts) && (nextSpan != null) && (nextSpan.startTime > pts)) {
              // Fraction of the character already sung, e.g. start 1000, duration 400, pts 1100
              // gives 0.25.
              beforeHighlightRatio = highlightRatio = (float) (pts - currentSpan.startTime)
                  / currentSpan.duration;
              break;
            } else if (currentSpan.startTime <= pts && currentSpan.startTime + currentSpan.duration >= pts) {
              beforeHighlightRatio = highlightRatio = (float) (pts - currentSpan.startTime)
                  / currentSpan.duration;
              break;
            }
          }

          if (currentSpan != null) {
            // The highlight starts after the text up to the previous character's endIndex, capped
            // at the line length. If the substring fails, the width of the whole line is used.
            float beforeHighlightOffset = leftOffset;
            if (currentCharSpanNum != 0) {
              try {
                if (wordLength >= charSpans.get(currentCharSpanNum - 1).endIndex) {
                  beforeHighlightOffset += textPaint.measureText(
                      wordSpan.text.substring(0, charSpans.get(currentCharSpanNum - 1).endIndex));
                } else {
                  beforeHighlightOffset += textPaint.measureText(
                      wordSpan.text.substring(0, wordLength));
                }
              } catch (StringIndexOutOfBoundsException exception) {
                beforeHighlightOffset += textPaint.measureText(
                    wordSpan.text.substring(0, wordLength));
              }
            }

            float highlightWidth = 0;
            try {
              // The last character highlights to the end of the text; other characters use
              // startIndex to endIndex, with the end capped at the text length.
              if (currentCharSpanNum == (charSpanCount - 1)) {
                highlightWidth = highlightPaint.measureText(
                    wordSpan.text.substring(currentSpan.startIndex, wordLength));
              } else {
                if (wordSpan.text.length() >= currentSpan.endIndex) {
                  highlightWidth = highlightPaint
                      .measureText(
                          wordSpan.text.substring(
                              currentSpan.startIndex,
                              currentSpan.endIndex));
                } else {
                  highlightWidth = highlightPaint.measureText(
                      wordSpan.text.substring(currentSpan.startIndex, wordLength));
                }
              }
            } catch (StringIndexOutOfBoundsException exception) {
              highlightWidth = highlightPaint.measureText(
                  wordSpan.text.substring(0, wordLength));
            }

            // Pairs the normal color with the shadow color, and the two equal ratios, for
            // drawHighlight.
            int[] colorList = new int[]{normalPaint.getColor(), shadowPaint.getColor()};
            float[] highlightRatioList = new float[]{beforeHighlightRatio, highlightRatio};

            // Remembered so that isQrcChanged can tell when the highlighted character moves.
            this.currentSpan = currentSpan;
            wordSpan.drawHighlight(
                lyricCanvas,
                leftOffset,
                topOffset + 0,
                shadowPaint,
                normalPaint,
                highlightPaint,
                currentCharSpanNum,
                highlightWidth,
                beforeHighlightOffset,
                colorList,
                highlightRatioList
            );
          }
        } else if (wordSpan.getFinishTime() < pts) {
          wordSpan.draw(lyricCanvas, leftOffset, topOffset + 0, normalPaint, true);
        } else {
          wordSpan.draw(lyricCanvas, leftOffset, topOffset + 0, shadowPaint, true);
        }
        topOffset += 0 + getLineHeight();
      }
    }
  }

  private void drawLrc(LyricSentence lineLyric, Canvas lyricCanvas, int leftOffset, int topOffset, Paint normalPaint) {
    int vetoff;

    if (lineLyric != null) {
      currentLyric = lineLyric;
      ArrayList<LyricLine> wordSpans = lineLyric.getLines();

      // The step between rows is one line height plus the topOffset field, and each row is also
      // shifted by that field.
      vetoff = (int) getLineHeight();
      vetoff += this.topOffset;

      int i;
      int wordSpansCount;
      LyricLine wordSpan;

      wordSpansCount = wordSpans.size();

      for (i = 0; i < wordSpansCount; i++) {
        wordSpan = wordSpans.get(i);
        wordSpan.draw(lyricCanvas, leftOffset, topOffset + this.topOffset, normalPaint, false);
        topOffset += vetoff;
      }
    }
  }

  /**
   * Text size in pixels: fontSizeStep times display density times scale.
   */
  private float getLineHeight() {
    return fontSizeStep * density * scale;
  }
}
