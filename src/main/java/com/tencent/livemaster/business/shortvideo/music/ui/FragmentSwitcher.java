/*
 * Lets a caller ask its host to show the fragment with a given int id.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

public interface FragmentSwitcher {
    void showFragment(int id);
}
