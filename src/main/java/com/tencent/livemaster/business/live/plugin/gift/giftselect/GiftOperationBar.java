/*
 * Operation bar of the gift page with the give button, the coin balance, a recharge link and a
 * free-earning link. onFinishInflate binds the views from the inflated layout and wires their
 * clicks. Clicks on the give layout reach the SendGiftBtnListener only while the give button is
 * enabled. The balance and charge texts open the account page, and the free text opens the task
 * page. The owning panel updates the button text, its enabled state and the balance through the
 * setters.
 */
package com.tencent.livemaster.business.live.plugin.gift.giftselect;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.tab.me.ui.MeVersionUtils;
import com.tencent.livemaster.business.widget.AutoFitHeightTextView;
import com.tencent.livemaster.hippy.HippyLauncher;

/**
 * 礼物页的操作条
 */

public class GiftOperationBar extends RelativeLayout implements View.OnClickListener {
    private AutoFitHeightTextView giveBtn;
    private AutoFitHeightTextView chargeText;
    private AutoFitHeightTextView freeText;
    private TextView balanceText;

    private SendGiftBtnListener sendGiftBtnListener;
    /**
     * Holds one listener, replaced on each call; with none set, give clicks are dropped.
     */
    public void setSendGiftBtnObserver(SendGiftBtnListener listener) {
        sendGiftBtnListener = listener;
    }

    public GiftOperationBar(Context context) {
        super(context);
    }

    public GiftOperationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftOperationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        giveBtn = findViewById(R.id.gift_give_btn);
        // The click listener sits on the layout, not on the button; the button's enabled state is
        // checked in onClick.
        findViewById(R.id.gift_give_btn_layout).setOnClickListener(this);

        balanceText = findViewById(R.id.gift_balance_tv);
        // The coin icon is sized as a square of dimen_5a and placed left of the balance text;
        // setCompoundDrawables draws with the bounds set here.
        Drawable drawable = LanguageHelper.getDrawable(R.drawable.icon_com_coin21px_nor);
        drawable.setBounds(0, 0, LanguageHelper.getDimensionPixelSize(R.dimen.dimen_5a),
                LanguageHelper.getDimensionPixelSize(R.dimen.dimen_5a));
        balanceText.setCompoundDrawablePadding(LanguageHelper.getDimensionPixelSize(R.dimen.dimen_1a));
        balanceText.setCompoundDrawables(drawable, null, null, null);
        balanceText.setOnClickListener(this);

        chargeText = findViewById(R.id.gift_charge_tv);
        chargeText.setOnClickListener(this);

        freeText = findViewById(R.id.gift_free_tv);
        freeText.setOnClickListener(this);
        // The free-earning link shows only when MeVersionUtils reports the legacy version;
        // otherwise it takes no space.
        if(MeVersionUtils.isLegacyVersion()) {
            freeText.setVisibility(VISIBLE);
        } else {
            freeText.setVisibility(GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_give_btn_layout:
                // A disabled give button swallows the click, so setGiveBtnEnable decides whether
                // sends can start from this bar.
                if (giveBtn.isEnabled()) {
                    if (sendGiftBtnListener != null) {
                        sendGiftBtnListener.onSendGiftClick();
                    }
                }
                break;
            // Tapping the balance or the recharge text opens the same account page.
            case R.id.gift_balance_tv:
            case R.id.gift_charge_tv:
                //充值
                openAccountPage();
                break;
            case R.id.gift_free_tv:
                //免费赚取礼物
                openTaskPage();
                break;
            default:
                break;
        }
    }


    private void openAccountPage(){
        // Opens the LiveMaster page with the localized account title.
        HippyLauncher.openHippyPage(getContext(), "LiveMaster", LanguageHelper.getString(R.string.ID_PROFILE_ACCOUNT));
    }

    private void openTaskPage(){
        // Opens the ViewTask page with the localized task title.
        HippyLauncher.openHippyPage(getContext(), "ViewTask", LanguageHelper.getString(R.string.ID_PROFILE_TASK));
    }

    public void setGiveBtnText(String text) {
        giveBtn.setText(text);
    }

    public void setGiveBtnEnable(boolean enabled) {
        // Also gates clicks on the surrounding layout, because onClick checks this state.
        giveBtn.setEnabled(enabled);
    }

    public void setBalanceText(String text) {
        balanceText.setText(text);
    }

    public interface SendGiftBtnListener {
        void onSendGiftClick();
    }
}
