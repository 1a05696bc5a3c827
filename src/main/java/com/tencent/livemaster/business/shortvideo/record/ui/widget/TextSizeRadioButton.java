/*
 * A radio button whose text turns full white at the larger size when checked, and translucent
 * white at the medium size when unchecked. Every constructor applies this through initTextStyle.
 */
package com.tencent.livemaster.business.shortvideo.record.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class TextSizeRadioButton extends RadioButton {

    public TextSizeRadioButton(Context context){
        super(context);
        initTextStyle();
    }

    public TextSizeRadioButton(Context context, AttributeSet attrs){
        super(context, attrs);
        initTextStyle();
    }

    public TextSizeRadioButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initTextStyle();
    }

    private void initTextStyle(){
        // Sizes read from dimension resources are passed as raw pixels, so they are not scaled
        // again as sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                LanguageHelper.getDimension(R.dimen.text_size_M));
        // CompoundButton keeps a single checked listener, so setting another one from outside
        // replaces this styling. The current checked state is also applied once here.
        OnCheckedChangeListener listener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The unchecked branch restores the same medium size set above, so toggling
                // returns the button to its initial look.
                if (isChecked){
                    TextSizeRadioButton.this.setTextColor(LanguageHelper.getColor(R.color.text_color_white));
                    TextSizeRadioButton.this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            LanguageHelper.getDimension(R.dimen.text_size_B));
                }else{
                    TextSizeRadioButton.this.setTextColor(LanguageHelper.getColor(R.color.text_color_white_t60));
                    TextSizeRadioButton.this.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            LanguageHelper.getDimension(R.dimen.text_size_M));
                }
            }
        };
        setOnCheckedChangeListener(listener);
        listener.onCheckedChanged(this, isChecked());
    }
}
