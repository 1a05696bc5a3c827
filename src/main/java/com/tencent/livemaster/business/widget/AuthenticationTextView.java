/*
 * Shows a verification description after a localized label, as "label: description", and hides
 * itself when there is no description. Every call sets the visibility and the text together.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;

public class AuthenticationTextView extends AppCompatTextView {

    public AuthenticationTextView(Context context) {
        super(context);
    }

    public AuthenticationTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthenticationTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * An empty or null description sets the view to `GONE`, though text is still set; a null
     * description would read "label: null". The same label is used whatever the `type` value.
     */
    public void setIdentificationText(int type, String authenticateDesc) {
        if (TextUtils.isEmpty(authenticateDesc)){
            setVisibility(View.GONE);
        }else{
            setVisibility(View.VISIBLE);
        }
        String identification = LanguageHelper.getString(R.string.ID_EDITPROFILE_IDENTIFICATION);
        switch (type) {
            case 2:

                identification = LanguageHelper.getString(R.string.ID_EDITPROFILE_IDENTIFICATION);
                break;

        }
        setText(new StringBuilder(identification).append(": ").append(authenticateDesc));
    }
}
