/*
 * Checks that a gender change on the edit-profile screen shows only once the server accepts it.
 * The server first holds a refusal with code 1005. The test picks entry 1 in the action sheet,
 * waits for the failure toast, and checks that the female label is absent. It then stores a
 * success answer under the same key, repeats the pick, and waits for the label. Finally it opens
 * the signature screen and presses back before that screen's window is ever made visible.
 */
package com.tencent.livemaster.business.profile;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.ibg.livemaster.pb.PBRetCommon;
import com.tencent.ibg.voov.livecore.LocalServer;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.login.Screens;
import com.tencent.livemaster.business.profile.ui.EditProfileActivity;
import com.tencent.livemaster.business.profile.ui.GenderUtils;
import com.tencent.livemaster.business.profile.ui.ModifySignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's profile: a change the server refuses shows the failure, one it takes shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CustomApplication.class, qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileAppTest {

    /**
     * Waits until the action sheet fragment exists under its tag, then clicks the row at the given
     * position. performItemClick with a null view and the position as the id is enough to call the
     * list's item listener.
     */
    private static void pickInSheet(EditProfileActivity activity, int position) throws Exception {
        Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("CustomActionSheet") != null);
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomActionSheet");
        ListView items = sheet.getDialog().findViewById(R.id.action_sheet_item_list);
        items.performItemClick(null, position, position);
    }

    @Test
    public void genderChangeShowsOnlyWhatTheServerTookIn() throws Exception {
        LocalServer local = com.tencent.livemaster.business.login.Screens.server();
        PBRetCommon.RetInfo refused = new PBRetCommon.RetInfo();
        refused.err_code.set(1005);
        refused.err_info.set("not allowed");
        local.put("65282_104", refused.toByteArray());

        Activity caller = com.tencent.livemaster.business.login.Screens.caller();
        EditProfileActivity.jumpToActivity(caller);
        EditProfileActivity edit = com.tencent.livemaster.business.login.Screens.open(caller, EditProfileActivity.class);
        String female = GenderUtils.getGenderText(Gender.female);
        edit.findViewById(R.id.edit_profile_layout_gender).performClick();
        // Entry 1 is expected to be female, as the later wait for the female label shows.
        pickInSheet(edit, 1);
        String refusedText = edit.getString(R.string.ID_EDITPROFILE_TIPS_EDITSEXFAILED);
        Screens.waitFor(() -> ShadowToast.getLatestToast() != null && refusedText.equals(((TextView) ShadowToast
                .getLatestToast().getView().findViewById(R.id.custom_toast_message)).getText().toString()));
        // After the refusal, no text on the screen holds the female label.
        assertTrue(!Screens.texts(edit).contains(female));

        PBRetCommon.RetInfo taken = new PBRetCommon.RetInfo();
        taken.err_code.set(0);
        // Replacing the answer under the same key makes the next identical pick succeed.
        local.put("65282_104", taken.toByteArray());
        edit.findViewById(R.id.edit_profile_layout_gender).performClick();
        pickInSheet(edit, 1);
        Screens.waitFor(() -> Screens.texts(edit).contains(female));
        Screens.show(edit, "profile-edit");

        // back on the signature screen before its window first shows leaves it
        edit.findViewById(R.id.edit_profile_layout_sign).performClick();
        // Built straight from the intent the edit screen started, and taken through create, start
        // and resume but not visible. So back is pressed before the window is first shown.
        ModifySignActivity sign = Robolectric.buildActivity(ModifySignActivity.class,
                shadowOf(edit).getNextStartedActivity()).create().start().resume().get();
        sign.onBackPressed();
        assertTrue(sign.isFinishing());
        local.stop();
    }
}
