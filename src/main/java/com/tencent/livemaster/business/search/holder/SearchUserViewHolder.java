/*
 * Shows a user search result with an avatar and verification badge, a highlighted nickname, a
 * signature and a gender icon, and reacts to follow request outcomes. onItemSelected forwards
 * matching items to bindUser, which keeps the model so a later follow success can store the new
 * follow state on it. Request failures map specific codes to error toasts or a blocking dialog.
 * Timeouts and follow-status queries are ignored.
 */
package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.follow.FollowCallback;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.profile.ui.GenderUtils;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchUserInfoItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;
import com.tencent.livemaster.business.widget.AuthenticationIcon;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

public class SearchUserViewHolder extends RecyclerView.ViewHolder implements FollowCallback,
																			 ItemSelectListener {
	private AuthenticationIcon  headerIcon;
	private HighLightTextView   nameView;
	private TextView            descView;
	private ImageView           genderIcon;

	/**
	 * Null until the first successful bindUser, which is why onFollowSuccess checks it.
	 */
	private SearchUserInfoItem  userModel;

	public SearchUserViewHolder(View itemView) {
		super(itemView);
		headerIcon = itemView.findViewById(R.id.item_header);
		nameView = itemView.findViewById(R.id.item_name);
		descView = itemView.findViewById(R.id.item_desc);
		genderIcon = itemView.findViewById(R.id.item_gender);
	}

	@Override
	public void onItemSelected(SearchItem item) {
		if (item instanceof SearchUserInfoItem){
			bindUser((SearchUserInfoItem) item);
		}
	}

	/**
	 * Public, so callers can bind a SearchUserInfoItem directly. Null input returns at once and
	 * keeps the previous model and views.
	 */
	public void bindUser(SearchUserInfoItem userModel){
		if (userModel == null){
			return;
		}
		this.userModel = userModel;
		// The avatar URL is built with the argument 80. The badge uses the legacy setter with the
		// small icon and false as its third argument.
		headerIcon.setHeadImage(UrlTemplates.buildHpUrl(this.userModel.getHeadKey(), 80), R.drawable.default_head_img);
		headerIcon.setAuthenticationLegacy(this.userModel.getAuthenType(), R.drawable.icon_com_authentication_small, false);

		// An empty nickname or signature hides its view. The else branches make the view visible
		// again, since a recycled row may have hidden it.
		if (StringUtil.isEmpty(this.userModel.getNickname())){
			nameView.setVisibility(View.GONE);
		} else {
			nameView.setVisibility(View.VISIBLE);
			nameView.highlight(this.userModel.getNickname(), this.userModel.getExtra());
		}
		if (StringUtil.isEmpty(this.userModel.getSignature())){
			descView.setVisibility(View.GONE);
		} else {
			descView.setVisibility(View.VISIBLE);
			descView.setText(this.userModel.getSignature());
		}
		GenderUtils.setGenderIcon(genderIcon, this.userModel.getGender(), 0);
	}

	@Override
	public void onFollowSuccess(long uid, boolean follow, int followCount) {
		// Stores the follow result in the model's selected flag; uid and followCount are not used.
		if(userModel != null) {
			userModel.setSelected(follow);
		}
	}

	@Override
	public void onRequestFailed(int reason, String data) {
		// Code 4000 shows the unsubscribe-failed toast and 4001 the subscribe-failed toast. Every
		// other code except 4006 shows nothing.
		switch (reason) {
			case 4000:
				ToastBuilder.error(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_UNSUBSCRIBEFAILED)).show();
				break;
			case 4001:
				ToastBuilder.error(LanguageHelper.getString(R.string.ID_FANSLIST_TIPS_SUBSCRIBEFAILED)).show();
				break;
			case 4006:
				// Shown only when the context is a BaseAppActivity that reports isAlive. The
				// dialog can only be closed with its OK button.
				if (itemView.getContext() instanceof BaseAppActivity &&
							((BaseAppActivity)itemView.getContext()).isAlive()) {
					new MaterialDialog.Builder(itemView.getContext()).title(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_WORNING))
					                                             .content(LanguageHelper.getString(R.string.ID_SUBSCRIBELIST_COPYRIGHT_LIMITED))
					                                             .positiveText(LanguageHelper.getString(R.string.ID_COMMON_DIALOG_OK))
					                                             .cancelable(false)
					                                             .canceledOnTouchOutside(false)
					                                             .show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onRequestTimeOut() {

	}

	@Override
	public void queryFollowStatusSuccess(long uid, boolean isFollowed) {

	}
}
