/*
 * One gift-sent row: sender avatar, rank badge, sender and gift names, a frame animation of the
 * gift and an "xN" count. show decides whether the incoming RoomInfo continues the previous one (a
 * combo), in which case it only updates the count and replays an animation, or is new, in which
 * case it refills the texts and slides in. Every show ends with hideRunnable on the TaskExecutor,
 * directly or through scheduleComboEnd; hideRunnable fades the row out and sets idle back to true.
 * isIdle and getStartTime expose whether the row is free and when its current display began. A
 * ChatFlag listener registered on inflate and removed on detach controls whether profile clicks
 * publish.
 */
package com.tencent.livemaster.live.uikit.plugin.normalgift;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.ibg.voov.livecore.live.room.member.MemberInfo;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.base.LivePluginHost;
import com.tencent.livemaster.live.uikit.plugin.chat.event.ChatFlag;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;

import java.util.List;

/**
 * 普通样式礼物View
 *
 */
public class NormalGiftView extends TableLayout {

    private ImageView rankImage;

    private RoundedImageView senderHeader;
    private TextView senderName;
    private TextView giftName;
    private TextView giftCount;


    /**
     * Pop-in for the count text: a 300 ms fade from 0 to 1 combined with a scale from 1.7 to 0.8
     * around the centre.
     */
    private AnimationSet animationSet;
    /**
     * Passed to the resource loader together with gift id and type to pick which frame animation
     * to load.
     */
    private String resourceId = "";
    /**
     * Loaded once on the first updateCountText; later calls reuse it.
     */
    private Typeface typeface;
    private ImageView giftImage;

    /**
     * Set to the latest ChatFlag.enabled value; while true, clicks on the sender or gift image
     * publish nothing.
     */
    private boolean chatBlocked = false;
    /**
     * false from show until the fade-out end action completes.
     */
    private boolean idle = true;
    /**
     * System.currentTimeMillis() at the latest show, reset to 0 when the fade-out finishes.
     */
    private long startTime = 0;
    /**
     * Last shown gift; it stays set after hiding so the next show can compare against it for a
     * combo.
     */
    private RoomInfo giftInfo;
    /**
     * 0 selects the single-line sender text and one set of rank icons; 1 (the default) shows
     * sender and gift name on separate lines and uses the other icon set.
     */
    private int type = 1;

    private AnimationDrawable normalAnimation;

    private AnimationDrawable comboAnimation;

    private LivePluginHost liveTypeProvider;

    /**
     * Kept in a field so reset can cancel a pending combo end.
     */
    private Runnable comboEndRunnable;

    public NormalGiftView(@NonNull Context context) {
        super(context);
    }

    public NormalGiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomInfo getGiftInfo() {
        return giftInfo;
    }

    public void setLiveTypeProvider(LivePluginHost liveTypeProvider) {
        this.liveTypeProvider = liveTypeProvider;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * The row starts invisible; the lookups require the inflated layout to contain all these ids,
     * and initAnimation needs giftCount to be found first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(INVISIBLE);
        senderHeader = findViewById(R.id.sender_header);
        senderName = findViewById(R.id.sender_name);
        giftName = findViewById(R.id.gift_name);
        giftCount = findViewById(R.id.gift_count);
        giftImage = findViewById(R.id.gift_image);
        rankImage = findViewById(R.id.header_image_rank);

        initAnimation();

        EventBus.getInstance().register(ChatFlag.class, chatListener);
    }

    private void initAnimation() {
        // true makes the alpha and scale animations share one interpolator.
        animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.7f, 0.8f, 1.7f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setDuration(300);
        giftCount.setAnimation(animationSet);
    }


    /**
     * reset runs first so any pending hide, combo end, slide or fade from the previous gift cannot
     * fire against the new one.
     */
    public void show(RoomInfo giftInfo, String resourceId) {
        reset();
        startTime = System.currentTimeMillis();
        idle = false;
        boolean isCombo = this.giftInfo != null && giftInfo.duration == this.giftInfo.duration &&
                giftInfo.startTime == this.giftInfo.startTime &&
                giftInfo.giftCount == this.giftInfo.giftCount;

        this.giftInfo = giftInfo;
        this.resourceId = resourceId;
        // The count is updated before branching so both paths display the new value, for example
        // "x12".
        updateCountText();

        if (isCombo) {
            // 判断该礼物是走简单动画还是复杂动画
            if (isSimpleAnimation()) {
                // A simple combo replays the normal animation and schedules a hide based on the
                // gift's display time.
                playNormalAnimation();
                scheduleHide();
            } else {
                // The combo animation schedules its own end, which then plays the normal animation
                // and hides; if it fails to load it falls back to scheduleHide.
                playComboAnimation(); // 播放完特殊动画后再显示普通动画
            }

            Logger.debug("combo_gift", String.format("display animation : combo condition(gift id = %d, gift type = %d, seq = %d, show count = %d)",
                    this.giftInfo.giftCount, this.giftInfo.status, this.giftInfo.duration, this.giftInfo.level));

            startCountAnimation();
        } else {
            Logger.debug("combo_gift", String.format("display animation : normal condition(gift id = %d, gift type = %d, seq = %d, show count = %d)",
                    this.giftInfo.giftCount, this.giftInfo.status, this.giftInfo.duration, this.giftInfo.level));

            playNormalAnimation();
            scheduleHide();

            // Uses the host's context, so setLiveTypeProvider must be called before the first
            // non-combo show.
            Glide.with(liveTypeProvider.getHostContext())
                    .load(UrlTemplates.buildHpUrl(this.giftInfo.cover, 80))
                    .apply(new RequestOptions().placeholder(R.drawable.default_head_img))
                    .into(senderHeader);

            // Stays empty when the loader has no model for this gift id, so the formatted gift
            // line shows no name.
            String giftNameStr = "";
            GiftModel modelBean =
                    LiveServiceLocator.getGiftResourceLoader().getGiftInfo(this.giftInfo.giftCount);
            if (modelBean != null) {
                giftNameStr = modelBean.getName();
            }
            // Type 0 hides the gift name and writes "title " plus the present text into the sender
            // line in bold, centred vertically. Type 1 sets both lines. Any other type leaves the
            // texts unchanged.
            if (type == 0) {
                giftName.setVisibility(GONE);
                senderName.setText(this.giftInfo.title + " ");
                senderName.append(LanguageHelper.getString(R.string.ID_GIFT_PRESENT_GIFT));
                senderName.setTextColor(LanguageHelper.getColor(R.color.bg_combo_gift_stroke));
                senderName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                senderName.setTextSize(TypedValue.COMPLEX_UNIT_PX, LanguageHelper.getDimension(R.dimen.text_size_M));
                RelativeLayout.LayoutParams senderNameLayout = (RelativeLayout.LayoutParams) senderName.getLayoutParams();
                senderNameLayout.addRule(RelativeLayout.CENTER_VERTICAL);
                senderName.setLayoutParams(senderNameLayout);
            } else if (type == 1) {
                senderName.setText(this.giftInfo.title);
                giftName.setText(String.format(LanguageHelper.getString(R.string.ID_GIFT_PRESENT_GIFT_COMMENT_FMT), giftNameStr));
            }

            // The listeners are re-attached on every new gift; the shared listener reads giftInfo
            // only when a click happens.
            findViewById(R.id.sender_text_layout).setOnClickListener(profileClickListener);
            giftImage.setOnClickListener(profileClickListener);

            YoYo.with(Techniques.SlideInLeft)
                    .duration(300)
                    .onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(Animator animator) {
                            startCountAnimation();
                        }
                    })
                    .playOn(this);

        }

        // Visibility is only set when it differs; the initial INVISIBLE comes from onFinishInflate
        // or the last fade-out.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Looks for the sender among the first three users by comparing giftInfo.startTime with each
     * uin, skipping null entries. For example users with uins 5 and 9 and startTime 9 give level
     * 1, which shows the second-place badge; no match gives -1 and clears the badge. A null or
     * empty list, or no gift shown yet, only makes the avatar background transparent and leaves
     * rankImage as it was.
     */
    public void setUserHeaderRankBg(List<MemberInfo> users) {
        if (users == null || users.size() <= 0 || giftInfo == null) {
            senderHeader.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        int topSize = Math.min(users.size(), 3);
        int level = -1;
        for (int i = 0; i < topSize; i++) {
            MemberInfo user = users.get(i);
            if (user == null) {
                continue;
            }
            if (giftInfo.startTime == user.getUin()) {
                level = i;
                break;
            }
        }
        setRankBg(level);
    }

    /**
     * Levels 0 to 2 pick first, second or third badges, from the type 1 set or the other set; any
     * other level clears both the image and its background.
     */
    private void setRankBg(int level) {
        switch (level) {
            case 0:
                if (type == 1) {
                    rankImage.setImageResource(R.drawable.icon_com_ranking_first_ibg);
                } else {
                    rankImage.setImageResource(R.drawable.joox_top_user_list_rank_first);
                }
                break;
            case 1:
                if (type == 1) {
                    rankImage.setImageResource(R.drawable.icon_com_ranking_second);
                } else {
                    rankImage.setImageResource(R.drawable.joox_top_user_list_rank_second);
                }
                break;
            case 2:
                if (type == 1) {
                    rankImage.setImageResource(R.drawable.icon_com_ranking_third);
                } else {
                    rankImage.setImageResource(R.drawable.joox_top_user_list_rank_third);
                }
                break;
            default:
                rankImage.setBackgroundColor(Color.TRANSPARENT);
                rankImage.setImageDrawable(null);
        }
    }

    /**
     * A gift is "not simple" when any positive entry of its effect configs equals the current
     * count; for example configs {10, 66} with level 66 play the combo animation, while level 11,
     * or a missing model, play the simple one.
     */
    private boolean isSimpleAnimation() {
        boolean isSimple = true;
        GiftModel giftModel = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftInfo.giftCount);
        if (giftModel != null
                && giftModel.getEffectConfigs() != null
                && giftModel.getEffectConfigs().length > 0) {
            for (int i = 0; i < giftModel.getEffectConfigs().length; i++) {
                int mileStone = giftModel.getEffectConfigs()[i];
                if (mileStone > 0
                        && mileStone == giftInfo.level) {
                    isSimple = false;
                    break;
                }
            }
        }
        return isSimple;
    }

    // 此方法用于刷新动画数字
    private void updateCountText() {
        // setTextSize(30) without a unit uses scaled pixels.
        if (typeface == null) {
            typeface = LiveServiceLocator.getGiftResourceLoader().loadTypeface("GothamRounded-BookItalic.ttf");
            giftCount.setTypeface(typeface);
            giftCount.setTextSize(30);
            giftCount.setTextColor(LanguageHelper.getColor(R.color.bg_combo_gift_stroke));
        }
        giftCount.setText(String.format("x%d", giftInfo.level));
    }

    private void startCountAnimation() {
        // The set is attached again because clearAnimation in clearAnimations detaches it from
        // giftCount.
        giftCount.setAnimation(animationSet);
        animationSet.start();
    }

    /**
     * Clearing both the background and the image drawable removes both the frame animation and any
     * Glide preview, so the next gift starts blank.
     */
    private void clearAnimations() {
        giftCount.clearAnimation();
        animationSet.cancel();
        giftImage.setBackground(null);
        giftImage.setImageDrawable(null);
    }

    /**
     * The delay is the model's display time in seconds converted to ms, for example 3 gives 3000;
     * with no model, or a time of 0 or less, it is 2200 ms.
     */
    private void scheduleHide() {
        GiftModel giftModel = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftInfo.giftCount);
        int delay = 2200;
        if (giftModel != null && giftModel.getDisplayTime() > 0) {
            delay = giftModel.getDisplayTime() * 1000;
        }
        TaskExecutor.getInstance().postDelayed(hideRunnable, delay);
    }

    /**
     * The combo lasts 100 ms per image, for example 25 images give 2500 ms, or 3000 ms when the
     * count is unknown. When it ends, the combo frames stop, the normal animation plays and the
     * hide follows 300 ms later.
     */
    private void scheduleComboEnd() {
        GiftModel giftModel = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftInfo.giftCount);
        int delay = 3000;
        if (giftModel != null && giftModel.getShowImgCount() > 0) {
            delay = giftModel.getShowImgCount() * 100;
        }
        comboEndRunnable = new Runnable() {
            @Override
            public void run() {
                if (comboAnimation != null) {
                    comboAnimation.stop();
                }
                playNormalAnimation();
                TaskExecutor.getInstance().postDelayed(hideRunnable, 300);
                TaskExecutor.getInstance().cancel(this);
            }
        };
        TaskExecutor.getInstance().postDelayed(comboEndRunnable, delay);
    }

    /**
     * If the loader returns no frames, the gift's resources are released and its static preview is
     * loaded with Glide instead, using resource disk caching and no crossfade.
     */
    private void playNormalAnimation() {
        normalAnimation = LiveServiceLocator.getGiftResourceLoader().loadAnimation(giftInfo.giftCount,
                giftInfo.status, resourceId);
        if (normalAnimation != null && normalAnimation.getNumberOfFrames() > 0) {
            // The same drawable is not set again, so an animation that is already the background
            // just restarts.
            if (giftImage.getBackground() != normalAnimation) {
                giftImage.setBackground(normalAnimation);
            }
            normalAnimation.start();
        } else {
            LiveServiceLocator.getGiftResourceLoader().releaseGift(giftInfo.giftCount);
            GiftModel giftModel = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(giftInfo.giftCount);
            if (giftModel != null && giftModel.getPreviewUri() != null) {
                Glide.with(getContext())
                        .load(giftModel.getPreviewUri())
                        .apply(new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .dontAnimate())
                        .into(giftImage);
            }
            Logger.debug("combo_gift", "play animation fail : simple animation = null");
        }
    }

    /**
     * The normal animation is stopped before the combo starts so only one frame animation drives
     * the background.
     */
    private void playComboAnimation() {
        comboAnimation = LiveServiceLocator.getGiftResourceLoader().loadFrameAnimation(giftInfo.giftCount,
                giftInfo.status, resourceId);
        if (comboAnimation != null && comboAnimation.getNumberOfFrames() > 0) {
            if (giftImage.getBackground() != comboAnimation) {
                giftImage.setBackground(comboAnimation);
            }
            if (normalAnimation != null) {
                normalAnimation.stop();
            }
            comboAnimation.start();
            scheduleComboEnd();
        } else {
            Logger.debug("combo_gift", "play animation fail : special animation = null");
            scheduleHide();
        }
    }

    /**
     * Cancels the legacy view animation, such as the slide-in, and the ViewCompat fade, restores
     * full alpha, and removes pending hide and combo-end callbacks; idle and startTime are left to
     * show and the fade-out end action.
     */
    public void reset() {
        if (getAnimation() != null) {
            getAnimation().cancel();
            clearAnimation();
        }
        ViewCompat.animate(this).cancel();
        ViewCompat.setAlpha(this, 1);
        TaskExecutor.getInstance().cancel(hideRunnable);
        if (comboEndRunnable != null) {
            TaskExecutor.getInstance().cancel(comboEndRunnable);
        }
    }

    /**
     * A 300 ms fade to alpha 0, after which both frame animations stop, the drawables are cleared,
     * the row becomes invisible with alpha back at 1, and the row is marked idle.
     */
    private void fadeOutAndHide() {
        ViewCompat.animate(NormalGiftView.this)
                .alpha(0)
                .setDuration(300)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (normalAnimation != null) {
                            normalAnimation.stop();
                        }
                        if (comboAnimation != null) {
                            comboAnimation.stop();
                        }
                        clearAnimations();
                        setVisibility(INVISIBLE);
                        ViewCompat.setAlpha(NormalGiftView.this, 1.f);
                        startTime = 0;
                        idle = true;
                    }
                });
    }

    /**
     * Builds the profile from giftInfo.startTime as uin, cover as head key and title as nick, then
     * posts it through MiniProfileManager.
     */
    private View.OnClickListener profileClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (chatBlocked) {
                return;
            }
            MiniProfileInfo miniProfileInfo = new MiniProfileInfo(giftInfo.startTime,
                    giftInfo.cover, giftInfo.title);
            MiniProfileManager.getInstance().publish(miniProfileInfo);
        }
    };

    /**
     * A single shared instance so reset and later shows can cancel it by reference.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            fadeOutAndHide();
            TaskExecutor.getInstance().cancel(hideRunnable);
        }
    };

    private EventListener<ChatFlag> chatListener = new EventListener<ChatFlag>() {
        @Override
        public void onEvent(ChatFlag chatEnabledFlag) {
            chatBlocked = chatEnabledFlag.enabled;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // The listener is unregistered before the detach so a ChatFlag event does not reach a
        // removed view.
        EventBus.getInstance().unregister(ChatFlag.class, chatListener);
        super.onDetachedFromWindow();
    }
}
