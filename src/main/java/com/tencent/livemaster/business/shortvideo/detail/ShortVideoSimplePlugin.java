/*
 * Base page variant that hides the close button and the comment input after the base views are
 * bound.
 */
package com.tencent.livemaster.business.shortvideo.detail;

import android.view.View;

import com.tencent.livemaster.R;

public class ShortVideoSimplePlugin extends ShortVideoBasePlugin {

    @Override
    protected void onPluginCreated() {
        super.onPluginCreated();
        closeButton.setVisibility(View.GONE);
        pluginView.findViewById(R.id.input_tv).setVisibility(View.GONE);
    }
}
