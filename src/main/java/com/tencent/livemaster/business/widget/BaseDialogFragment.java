package com.tencent.livemaster.business.widget;

import android.app.DialogFragment;

/**
 * Base of the app's framework dialog fragments, shown with a FragmentManager of the activity.
 */
public class BaseDialogFragment extends DialogFragment {
}
