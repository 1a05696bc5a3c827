/*
 * Shows the logged-in user's avatar, nickname, gender and signature and lets each be edited one at
 * a time. Each edit collects input its own way: the avatar through a single-image chooser with a
 * square crop, nickname and signature through ModifySignActivity started for a result, and gender
 * through an action sheet. Each then calls the profile service with this activity as the callback.
 * Success callbacks update the matching row and post a ProfileChangedEvent, while failures and
 * timeouts close the loading dialog and show a toast. The UserFullInfo read in onCreate supplies
 * the first values and the text handed to the editors.
 */
package com.tencent.livemaster.business.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.MultiChosenCallback;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.config.MultiChosenFunctionConfig;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.follow.FullUserListCallback;
import com.tencent.ibg.voov.livecore.qtx.account.user.Gender;
import com.tencent.ibg.voov.livecore.qtx.account.user.UserFullInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.profile.model.ProfileChangedEvent;
import com.tencent.livemaster.business.profile.GenderModifyCallback;
import com.tencent.livemaster.business.profile.HeaderModifyCallback;
import com.tencent.livemaster.business.profile.NickModifyCallback;
import com.tencent.livemaster.business.profile.SignModifyCallback;
import com.tencent.livemaster.business.widget.CustomActionSheet;
import com.tencent.livemaster.business.widget.RichSettingImageItemView;
import com.tencent.livemaster.business.widget.RichSettingTextItemView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.ArrayList;

/**
 * Acts as its own click listener and as the callback for the chooser, the user-list query and
 * every modify request, so all results arrive in this one instance.
 */
public class EditProfileActivity extends BaseAppActivity implements View.OnClickListener, MultiChosenCallback, FullUserListCallback,
        GenderModifyCallback, HeaderModifyCallback, NickModifyCallback, SignModifyCallback {

    /**
     * The header code tags the image chooser request and is checked in onChosenFinish; the sign
     * and nick codes are checked in onActivityResult.
     */
    public static final int REQUEST_CODE_MODIFY_HEADER = 1000;
    public static final int REQUEST_CODE_MODIFY_SIGN = 1001;
    public static final int REQUEST_CODE_MODIFY_NICK = 1002;

    RichSettingImageItemView headerItem;
    RichSettingTextItemView nickItem;
    RichSettingTextItemView genderItem;
    RichSettingTextItemView mobileItem;
    RichSettingTextItemView voovItem;
    private TextView signName;
    private TextView signDesc;
    private RelativeLayout signLayout;

    /**
     * Read once in onCreate and not reassigned in this class.
     */
    private UserFullInfo userInfo;

    public static void jumpToActivity(Context context){
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        headerItem = findViewById(R.id.edit_profile_layout_header);
        nickItem = findViewById(R.id.edit_profile_layout_nick);
        genderItem = findViewById(R.id.edit_profile_layout_gender);
        mobileItem = findViewById(R.id.edit_profile_layout_mobile);
        voovItem = findViewById(R.id.edit_profile_layout_voov);
        headerItem.setOnClickListener(this);
        nickItem.setOnClickListener(this);
        voovItem.setOnClickListener(this);
        mobileItem.setOnClickListener(this);
        genderItem.setOnClickListener(this);

        // Dereferenced at once, so a logged-in user with full info loaded is required before this
        // screen opens.
        userInfo = ServiceLocator.getLoginService().getUserFullInfo();
        headerItem.setItemData(
                0,
                LanguageHelper.getString(R.string.ID_EDITPROFILE_HEADER),
                UrlTemplates.buildHpUrl(userInfo.getHeadKey(), 80),
                true);
        nickItem.setItemData(
                0,
                LanguageHelper.getString(R.string.ID_EDITPROFILE_NICK),
                userInfo.getNickname(),
                true);
        mobileItem.setItemData(
                0,
                LanguageHelper.getString(R.string.ID_EDITPROFILE_PHONE),
                "",
                true);

        voovItem.setItemData(
                0,
                LanguageHelper.getString(R.string.ID_EDITPROFILE_IDENTIFICATION),
                getString(R.string.ID_EDITPROFILE_IDENTIFICATIONDETAIL),
                true);
        genderItem.setItemData(
                0,
                LanguageHelper.getString(R.string.ID_EDITPROFILE_SEX),
                GenderUtils.getGenderText(userInfo.getGender()),
                true);
        // Must come after userInfo is loaded, because it reads the signature.
        initSignView();
        setupToolbar(LanguageHelper.getString(R.string.ID_EDITPROFILE_TITLE));

        // The phone and identification rows are filled above but hidden, so they take no space and
        // get no clicks.
        mobileItem.setVisibility(View.GONE);
        voovItem.setVisibility(View.GONE);
    }

    private void initSignView() {
        signLayout = findViewById(R.id.edit_profile_layout_sign);
        signLayout.setOnClickListener(this);
        signName = findViewById(R.id.edit_profile_item_sign_name);
        signName.setText(LanguageHelper.getString(R.string.ID_EDITPROFILE_SIGNATURE));
        signDesc = findViewById(R.id.edit_profile_item_sign_desc);
        signDesc.setText(userInfo.getSignature());
    }

    private void setSignDesc(String text){
        signDesc.setText(text);
    }

    /**
     * A null info leaves the rows unchanged; otherwise all four visible values are redrawn.
     */
    public void resetUserInfoView(UserFullInfo info){
        if (info != null) {
            headerItem.setImageUrl(UrlTemplates.buildHpUrl(info.getHeadKey(), 80));
            nickItem.setDescription(info.getNickname());
            setSignDesc(info.getSignature());
            genderItem.setDescription(GenderUtils.getGenderText(info.getGender()));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_profile_layout_header:
                CustomActionSheet.newInstance(
                        LanguageHelper.getString(R.string.ID_EDITPROFILE_TAKEPHOTO),
                        LanguageHelper.getString(R.string.ID_EDITPROFILE_SELECTFROMALBUM))
                        .setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // Sheet item 0 is take photo, so only that choice turns the camera
                                // on; item 1 opens the album.
                                boolean isUseCamera = i == 0;
                                openImageChooser(isUseCamera);
                            }
                        })
                        .showDialog(getSupportFragmentManager());
                break;
            case R.id.edit_profile_layout_nick:
                // The nickname editor reuses ModifySignActivity with its own title and request
                // code, and its result arrives in onActivityResult.
                ModifySignActivity.jumpToActivityForResult(
                        this,
                        userInfo.getNickname(),
                        LanguageHelper.getString(R.string.ID_EDITPROFILE_NICK_TITLE),
                        REQUEST_CODE_MODIFY_NICK);
                break;
            case R.id.edit_profile_layout_sign:
                ModifySignActivity.jumpToActivityForResult(
                        this,
                        userInfo.getSignature(),
                        LanguageHelper.getString(R.string.ID_EDITPROFILE_SIGNATURE_TITLE),
                        REQUEST_CODE_MODIFY_SIGN);
                break;
            case R.id.edit_profile_layout_gender:
                CustomActionSheet.newInstance(
                        LanguageHelper.getString(R.string.ID_EDITPROFILE_MALE),
                        LanguageHelper.getString(R.string.ID_EDITPROFILE_FEMALE),
                        LanguageHelper.getString(R.string.ID_EDITPROFILE_MIXMALE))
                        .setItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // The sheet position plus one is the gender value, so male (0)
                                // sends 1, female sends 2 and the third option sends 3. This path
                                // shows no loading dialog.
                                ServiceLocator.getProfileService().modifyGender(Gender.valueOf(i + 1), EditProfileActivity.this);
                            }
                        })
                        .showDialog(getSupportFragmentManager());
                break;
        }
    }

    private void openImageChooser(boolean isUseCamera) {
        // Single selection, with cropping fixed at 1:1 and output of 600 by 600 pixels in JPEG.
        MultiChosenFunctionConfig config = new MultiChosenFunctionConfig.FunctionConfigBuilder()
                .setCameraEnable(isUseCamera)
                .setMultiSelectEnable(false)
                .setCropEnable(true)
                .setCropRatioFixed(true)
                .setCropAspectX(1)
                .setCropAspectY(1)
                .setCropOutHeight(600)
                .setCropOutWidth(600)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .build();
        MultiChosenManager.getInstance().startChosen(this, REQUEST_CODE_MODIFY_HEADER, config, this);
    }

    @Override
    public void onChosenFinish(int requestCode, ArrayList<String> listData) {
        // An empty result is ignored, and only the first path is uploaded; the loading dialog
        // opens after the request starts and is closed by the header success or failure callback.
        if (requestCode == REQUEST_CODE_MODIFY_HEADER && !listData.isEmpty()){
            String path = listData.get(0);
            ServiceLocator.getProfileService().modifyHeader(path, this);
            showLoadingDialog();
        }
    }

    @Override
    public void onChosenFileFinish(int requestCode, ArrayList<ImageFile> listData) {
    }

    @Override
    public void onChosenFailed(int requestCode, String errorMessage) {
    }

    @Override
    public void onModifyGenderSuccess(Gender gender) {
        genderItem.setDescription(GenderUtils.getGenderText(gender));
        notifyProfileChanged();
    }

    @Override
    public void onRequestFailed(int code, String errMsg) {
        // The dialog is closed for every code, including codes with no matching message, so a
        // failure never leaves it open.
        dismissDialog();

        switch (code){
            case 3101:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_EDITPROFILE_TIPS_EDITSEXFAILED)).show();
                break;
            case 3102:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_EDITPROFILE_TIPS_EDITNICKFAILED)).show();
                break;
            case 3103:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_EDITPROFILE_TIPS_EDITSIGNATUREFAILED)).show();
                break;
            case 3104:
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_EDITPROFILE_TIPS_UPLOADHEADFAILED)).show();
                break;
        }
    }

    @Override
    public void onRequestTimeOut() {
        dismissDialog();
        // One generic message is shown for a timeout, whichever request was pending.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_TIMEOUT)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled editors are ignored; on RESULT_OK the edited text is read from the edittext
        // extra, and the request code decides whether it becomes the nickname or the signature.
        if (resultCode == RESULT_OK){
            String text = data.getStringExtra("edittext");
            if (requestCode == REQUEST_CODE_MODIFY_NICK){
                showLoadingDialog();
                ServiceLocator.getProfileService().modifyNick(text, this);
            } else if (requestCode == REQUEST_CODE_MODIFY_SIGN){
                showLoadingDialog();
                ServiceLocator.getProfileService().modifySign(text, this);
            }
        }
    }

    @Override
    public void onModifyNickSuccess(String newNick) {
        dismissDialog();
        nickItem.setDescription(newNick);
        notifyProfileChanged();
    }

    @Override
    public void onModifySignSuccess(String newSign) {
        dismissDialog();
        setSignDesc(newSign);
        notifyProfileChanged();
    }

    @Override
    public void onModifyHeaderSuccess(String newHeadKey) {
        dismissDialog();
        headerItem.setImageUrl(UrlTemplates.buildHpUrl(newHeadKey, 80));
        // Only the header path also asks the login service to refresh user info; the other paths
        // just update their row.
        ServiceLocator.getLoginService().refreshUserInfo();
        notifyProfileChanged();
    }

    @Override
    public void onRequestFullUserListSuccess(ArrayList<UserFullInfo> listData) {
        // Looks for the logged-in user's entry, copies four fields into the login service's cached
        // info, redraws the rows and posts the event. The loop stops at the first match, and a
        // list without a match changes nothing. The loop variable hides the userInfo field.
        for (final UserFullInfo userInfo : listData) {
            if (userInfo.getUid() == ServiceLocator.getLoginService().getUid()) {
                ServiceLocator.getLoginService().getUserFullInfo().setHeadKey(userInfo.getHeadKey());
                ServiceLocator.getLoginService().getUserFullInfo().setGender(userInfo.getGender());
                ServiceLocator.getLoginService().getUserFullInfo().setSignature(userInfo.getSignature());
                ServiceLocator.getLoginService().getUserFullInfo().setNickname(userInfo.getNickname());
                resetUserInfoView(userInfo);
                notifyProfileChanged();
                break;
            }
        }

    }

    /**
     * Posts a fresh empty event each time, so listeners learn only that something changed, not
     * what.
     */
    private void notifyProfileChanged(){
        ProfileChangedEvent event = new ProfileChangedEvent();
        EventBus.getInstance().post(event);
    }

}
