/*
 * Screen that hosts a UserProfileFragment for one user id taken from the "uid" intent extra. The
 * static launchers start it either plainly or with a shared-element transition on a header view.
 * onCreate reads the id, draws behind a transparent status bar on Lollipop and later, and adds the
 * fragment to the fragments container.
 */
package com.tencent.livemaster.business.profile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.profile.ui2.UserProfileFragment;

public class UserProfileActivity extends BaseAppActivity {

    private long userId;

    public static void jumpToActivity(Context context, long userId) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("uid", userId);
        context.startActivity(intent);

    }

    /**
     * context must be an Activity because it is cast for the scene transition, and the target
     * layout has to use the same transition name taken from the string resource.
     */
    public static void jumpToActivityWithAnim(Context context, View view, long userId, String headUrl) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("headUrl", headUrl);
        String header = LanguageHelper.getString(R.string.transition_elements_header);
        ActivityOptionsCompat activityOptionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context, view, header);
        ActivityCompat.startActivity((Activity) context, intent, activityOptionsCompat.toBundle());

    }


    public static void jumpToActivity(Context context, long userId, String headUrl) {
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("uid", userId);
        intent.putExtra("headUrl", headUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        readUserIdFromIntent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        UserProfileFragment newInstance = UserProfileFragment.newInstance(userId);
        ft.add(R.id.fragments, newInstance);
        ft.commit();
        // commit runs asynchronously, so the visible hint is set on the instance itself before the
        // transaction has run.
        newInstance.setUserVisibleHint(true);
    }

    private void readUserIdFromIntent() {
        // A missing or non-positive id becomes -1; without an intent, userId keeps its default of
        // 0.
        if (getIntent() != null) {
            userId = getIntent().getLongExtra("uid", -1);
            if (userId <= 0) {
                userId = -1;
            }
        }
    }

    /**
     * Not calling super keeps fragment state out of the bundle, so on recreation onCreate, which
     * always adds a new fragment, does not stack it on a restored one.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // no-op, we don't save state
    }

}
