/*
 * Passes a parent's visibility down to the fragments of a ViewPager, and acts only when forceCall
 * is true and the pager and a non-empty list are given.
 */
package com.tencent.util;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.List;

public class FragmentVisibility {

    public static void setFragmentsVisible(boolean forceCall, boolean isVisibleToUser, ViewPager viewpager,
                                           List<Fragment> fragments) {
        if (forceCall && viewpager != null && fragments != null && !fragments.isEmpty()) {
            // Hiding clears the hint on every fragment that has it; showing sets it only on the
            // pager's current item, whose index must be valid in the list.
            if (!isVisibleToUser) {
                for (Fragment f : fragments) {
                    if (f.getUserVisibleHint()) {
                        f.setUserVisibleHint(false);
                    }
                }
            } else {
                //将当前Fragment设为活动状态
                Fragment fragment = fragments.get(viewpager.getCurrentItem());
                fragment.setUserVisibleHint(true);
            }
        }
    }
}
