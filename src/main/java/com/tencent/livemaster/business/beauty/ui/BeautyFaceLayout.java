/*
 * Face tab with two seek bars, smoothing and whitening. Each bar's progress is scaled to a small
 * integer level, saved to BeautyPrefs and written into the shared BeautyParams before the listener
 * is told. bindConfig must run after inflation because it uses the seek bars found in
 * onFinishInflate, and setting their progress feeds back through onProgressChanged.
 */
package com.tencent.livemaster.business.beauty.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.beauty.util.BeautyValueCalculator;

public class BeautyFaceLayout extends RelativeLayout implements SeekBar.OnSeekBarChangeListener{
    private TextView faceTitle;
    private TextView whiteTitle;
    private SeekBar beautySeekBar;
    private SeekBar whitenSeekBar;
    private BeautyParams config;
    private BeautyParamsListener paramListener;


    public BeautyFaceLayout(Context context) {
        super(context);
    }

    public BeautyFaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeautyFaceLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs once the XML children exist, so the seek bars and titles can be found here rather than
     * in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        beautySeekBar = findViewById(R.id.beauty_seekbar);
        whitenSeekBar = findViewById(R.id.whiten_seekbar);
        beautySeekBar.setOnSeekBarChangeListener(this);
        whitenSeekBar.setOnSeekBarChangeListener(this);
        alignTitles();
    }

    /**
     * Measures both localized titles and gives the narrower view the width of the wider one, so
     * the two labels take equal width.
     */
    public void alignTitles() {
        String title = LanguageHelper.getString(R.string.ID_SHORTVIDEO_BEAUTY_FACE);
        faceTitle = findViewById(R.id.beauty_face_title);
        faceTitle.setText(title);
        float faceTitleLen = measureTextWidth(faceTitle, title);
        title = LanguageHelper.getString(R.string.ID_SHORTVIDEO_BEAUTY_WHITE);
        whiteTitle = findViewById(R.id.beauty_white_title);
        whiteTitle.setText(title);
        float whiteTitleLen = measureTextWidth(whiteTitle, title);
        if (whiteTitleLen > faceTitleLen) {
            faceTitle.setWidth((int) whiteTitleLen);
        } else {
            whiteTitle.setWidth((int) faceTitleLen);
        }
    }

    public static float measureTextWidth(TextView textView, String text) {
        return textView.getPaint().measureText(text);
    }

    /**
     * Each branch converts progress to a level, saves it, copies it into the params and notifies
     * with a change code: 1 for smoothing, 2 for whitening.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.beauty_seekbar:
                // Maps progress onto 2 to 10. With max 100, progress 50 gives 50 / 12.5 = 4, plus
                // offset 2, so level 6; progress 0 gives 2 and progress 100 gives 10.
                int beauty = BeautyValueCalculator.scaleValueWithOffset(2, 8, beautySeekBar.getMax(), progress);
                Logger.debug("wom", "mBeautySeekBar.getMax(): " + beautySeekBar.getMax() + " , progress = " + progress + " , beauty = " + beauty);
                BeautyPrefs.setBeautyValue(beauty);
                config.defaultSmooth = beauty;
                // Smoothing notifies only for user drags, so the setProgress in bindConfig updates
                // prefs and params without notifying.
                if (paramListener != null && fromUser) {
                    paramListener.onBeautyParamsChange(config, 1);
                }
                break;
            case R.id.whiten_seekbar:
                // Maps progress onto 0 to 10 by truncation: with max 100, progress 55 gives 5.5,
                // stored as 5.
                int whiten = BeautyValueCalculator.scaleValue(10, whitenSeekBar.getMax(), progress);
                Logger.debug("wom", "mWhitenSeekBar.getMax(): " + whitenSeekBar.getMax() + " , progress = " + progress + " , whiten = " + whiten);
                BeautyPrefs.setWhitenValue(whiten);
                config.defaultWhiten = whiten;
                // Whitening notifies even when fromUser is false, so bindConfig also sends a type
                // 2 change.
                if (paramListener != null) {
                    paramListener.onBeautyParamsChange(config, 2);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void bindConfig(final BeautyParams config, final BeautyParamsListener paramListener) {
        this.config = config;
        this.paramListener = paramListener;
        // Multiplies before dividing to keep integer precision: defaultSmooth 6 with max 100 gives
        // progress 50. When the progress changes, setProgress fires onProgressChanged with
        // fromUser false, which rewrites prefs and config.
        beautySeekBar.setProgress(((this.config.defaultSmooth - 2) * beautySeekBar.getMax() + 7) / 8);
        // Rounds up so the level survives the trip back: defaultWhiten 5 with max 100 gives
        // progress 50, which scales back to 5.
        whitenSeekBar.setProgress((this.config.defaultWhiten * whitenSeekBar.getMax() + 9) / 10);
    }
}
