/*
 * Caps an input field's content by display width, as measured by TextWidthUtils, rather than by
 * character count.
 */
package com.tencent.livemaster.business.room.ui.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.tencent.livemaster.kernel.utils.TextWidthUtils;

public class MaxLengthInputFilter implements InputFilter {

    private int maxLength;

    public MaxLengthInputFilter(int max) {
        this.maxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the width still free once the text outside the replaced range dstart..dend is
        // counted; for example, a maximum of 10 with 7 units outside that range leaves 3.
        int keep = maxLength - (TextWidthUtils.getDisplayWidth(dest.subSequence(0, dstart)) + TextWidthUtils.getDisplayWidth(dest.subSequence(dend, dest.length())));
        if (keep <= 0) {
            return "";
        } else if (keep >= TextWidthUtils.getDisplayWidth(source.subSequence(start, end))) {
            return null;
        } else {
            return TextWidthUtils.truncateToWidth(source, start, keep);
        }
    }
}
