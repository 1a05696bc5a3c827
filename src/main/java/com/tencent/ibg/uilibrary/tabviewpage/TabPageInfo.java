/*
 * Pairs a tab's name with the fragment class to build for it and an argument bundle that the pager
 * adapter hands to each new fragment.
 */
package com.tencent.ibg.uilibrary.tabviewpage;

import android.os.Bundle;

public class TabPageInfo {
    private Bundle arguments;
    private String name;
    private Class fragmentClass;

    public Class getFragmentClass() {
        return fragmentClass;
    }

    public Bundle getArguments() {
        return arguments;
    }

    public TabPageInfo(String name, Class fragmentClass) {
        this.name = name;
        this.fragmentClass = fragmentClass;
    }
}
