/*
 * Shows a network-loaded avatar with an optional verification badge overlaid. The layout is
 * inflated during construction, so both image views exist before any setter is called. The badge
 * drawable and its visibility come from a type lookup: a zero resource hides the badge, and any
 * other value shows it at one of two sizes. Several methods are aliases that forward to the same
 * two setters.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.livemaster.R;
import com.tencent.util.VerifyIcons;

public class AuthenticationIcon extends RelativeLayout {
    private NetworkBaseImageView headImageView;
    private NetworkBaseImageView authenticationImage;

    public AuthenticationIcon(Context context) {
        super(context);
        initViews(context);
    }

    public AuthenticationIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AuthenticationIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Every constructor runs this. Inflating with attach set to true makes the layout's views
     * children of this `RelativeLayout`, so the later `findViewById` calls can find them.
     */
    private void initViews(Context context) {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(context).inflate(R.layout.view_header_icon, this, true);
        headImageView = findViewById(R.id.header_image);
        authenticationImage = findViewById(R.id.authentication_image);
    }

    /**
     * `iconResId` is passed along with the URL to the image view's loader.
     */
    public void setHeadImage(String url, int iconResId) {
        headImageView.loadImage(url, iconResId);
    }

    /**
     * `registerPlat` is ignored; only the type and size are used.
     */
    @Deprecated
    public void setAuthenticationLegacy(int authenticationGole, int registerPlat, boolean bigsize) {
        setAuthenticationType(authenticationGole, bigsize);
    }

    /**
     * A zero icon resource means the type has no badge, so the view is removed from layout.
     * Otherwise the badge is resized and shown. For example, `bigSize` true sets both width and
     * height to `dimen_6a` pixels.
     */
    public void setAuthenticationType(int authenticateType, boolean bigSize) {
        int authenticateRes = VerifyIcons.getVerifyIcon(authenticateType, bigSize);
        if (authenticateRes == 0) {
            authenticationImage.setVisibility(View.GONE);
        } else {
            // This assumes the inflated badge already has layout params. Changing them in place
            // and setting them back makes the new size take effect.
            ViewGroup.LayoutParams lp = authenticationImage.getLayoutParams();

            if (bigSize) {
                lp.height = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_6a);
                lp.width = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_6a);
            } else {
                lp.height = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a);
                lp.width = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a);
            }

            authenticationImage.setLayoutParams(lp);
            authenticationImage.setBackgroundResource(authenticateRes);
            authenticationImage.setVisibility(View.VISIBLE);
        }
    }

    public NetworkBaseImageView getHeadImageView() {
        return headImageView;
    }

    /** Same as setAuthenticationType. */
    public void setAuthType(int authenticateType, boolean bigSize) {
        setAuthenticationType(authenticateType, bigSize);
    }

    /** Same as setHeadImage. */
    public void setImageUrl(String url, int iconResId) {
        setHeadImage(url, iconResId);
    }
}
