package com.tencent.livemaster.business.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

/**
 * Base of the app's fragments.
 */
public class BaseAppFragment extends Fragment {
    /** The toolbar a fragment finds in its own layout. */
    protected Toolbar toolbar;

    /** The dialog queue this fragment claims while it is visible. */
    protected String getQueueName() {
        return "generalQueue";
    }

    /** The hosting activity when it is a BaseAppActivity, else null (also before attach). */
    public BaseAppActivity getAppActivity() {
        Activity activity = getActivity();
        return activity instanceof BaseAppActivity ? (BaseAppActivity) activity : null;
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
