/*
 * Hosts two fragments in the content view and switches between them without recreating them.
 * showFragment builds a fragment on first use, keeps it in a two-slot array indexed by id, hides
 * the current one and shows or adds the target. The chosen music and source type come from the
 * intent, and the fragments can read them through the getters. removeAllFragment clears the host
 * so that the next showFragment starts over.
 */
package com.tencent.livemaster.business.shortvideo.music.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.config.shortvideo.ShortVideoConfig;

/**
 * The music picker: the category page (fragment 0) and the music search page (fragment 1).
 * sourceType 0 picks for recording, 1 for editing; the music already chosen comes in the intent.
 */
public class MusicCategoryListActivity extends BaseAppActivity implements FragmentSwitcher {
    private static final String KEY_MUSIC_INFO = "VIDEO_MUSIC_CURRENT_SELECTED_MUSIC";
    private static final String KEY_SOURCE_TYPE = "VIDEO_MUSIC_SOURCE_TYPE";

    private BaseAppFragment mCurrentFragment;
    private BaseAppFragment[] fragments = new BaseAppFragment[2];
    private DraftMusicInfo mShortVideoMusicInfo;
    private int sourceType;
    private long minRecordTime;

    public static void jumpToActivity(Context context, DraftMusicInfo musicInfo, int sourceType) {
        Intent intent = new Intent(context, MusicCategoryListActivity.class);
        intent.putExtra(KEY_MUSIC_INFO, musicInfo);
        intent.putExtra(KEY_SOURCE_TYPE, sourceType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passes null so the fragment manager restores no fragments from saved state, which the
        // fresh array would not know about.
        super.onCreate(null);
        mShortVideoMusicInfo = getIntent().getParcelableExtra(KEY_MUSIC_INFO);
        sourceType = getIntent().getIntExtra(KEY_SOURCE_TYPE, 0);
        ShortVideoConfig config = ServiceLocator.getShortVideoConfigProvider().getShortVideoConfig();
        if (config != null && config.getRecordTimeConfig() != null) {
            // The config's minimum is scaled by 1000, so 15 becomes 15000; without a config the
            // value stays 0.
            minRecordTime = config.getRecordTimeConfig().getMinValue() * 1000L;
        }
        showFragment(0);
    }

    @Override
    public void showFragment(int id) {
        // id must be 0 or 1: 0 builds the category fragment, 1 the search fragment, and any other
        // value fails on the array index.
        if (fragments[id] == null) {
            fragments[id] = id == 0 ? MusicCategoryNormalFragmentV2.newInstance(sourceType, minRecordTime)
                    : MusicCategorySearchListFragmentV2.newInstance(sourceType, minRecordTime);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null && mCurrentFragment != fragments[id]) {
            // The other fragment is hidden, not removed, so its state survives switching back.
            transaction.hide(mCurrentFragment);
        }
        if (fragments[id].isAdded()) {
            transaction.show(fragments[id]);
        } else {
            transaction.add(android.R.id.content, fragments[id]);
        }
        // Allows the commit after the state is saved, at the cost of losing the change on restore.
        transaction.commitAllowingStateLoss();
        mCurrentFragment = fragments[id];
    }

    public void removeAllFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            transaction.remove(fragment);
        }
        transaction.commitAllowingStateLoss();
        // Both slots and the current fragment are reset, so the next showFragment creates new
        // instances.
        fragments = new BaseAppFragment[2];
        mCurrentFragment = null;
    }

    public BaseAppFragment getmCurrentFragment() {
        return mCurrentFragment;
    }

    public int getSourceType() {
        return sourceType;
    }

    public DraftMusicInfo getmShortVideoMusicInfo() {
        return mShortVideoMusicInfo;
    }

    public void setmShortVideoMusicInfo(DraftMusicInfo musicInfo) {
        this.mShortVideoMusicInfo = musicInfo;
    }
}
