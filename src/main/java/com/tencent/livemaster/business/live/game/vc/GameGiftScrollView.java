/*
 * Shows a one-line gift message, made of the sender's nickname and the formatted gift name, next
 * to the gift's icon. It then scrolls sideways to reveal text that does not fit and reports the
 * end through a listener. showGift resets the scroll, fills in the text and icon, and passes the
 * same text to startScroll. startScroll measures the text and, when it overflows, scrolls after a
 * delay; notifyScrollOver fires the listener after another delay. The listener is read when that
 * delayed task runs, not when showGift is called.
 */
package com.tencent.livemaster.business.live.game.vc;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.live.LiveServiceLocator;
import com.tencent.ibg.voov.livecore.live.gift.GiftInfo;
import com.tencent.ibg.voov.livecore.live.gift.GiftModel;
import com.tencent.ibg.voov.livecore.live.gift.HonorResourceModel;
import com.tencent.ibg.voov.livecore.live.gift.logic.hummer.GiftHummerItem;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.live.game.chat.GameLiveCallbacks;

public class GameGiftScrollView extends HorizontalScrollView
{

    private TextView giftText;
    private NetworkBaseImageView giftIcon;
    private View rootView;
    /**
     * Read by the delayed runnable, so a second showGift within the first second changes where the
     * earlier scroll goes.
     */
    private float scrollDistance;
    private GameLiveCallbacks.ActionCallback scrollOverListener;

    public GameGiftScrollView(Context context)
    {
        super(context);
        initViews();
    }

    public GameGiftScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public GameGiftScrollView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews()
    {
        // With attachToRoot true, inflate returns this view itself, so rootView and this resolve
        // the same children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_game_gift, this, true);
        giftText = rootView.findViewById(R.id.game_live_floating_chat_gift_text);
        giftIcon = findViewById(R.id.game_live_floating_chat_gift_icon);
    }

    public void showGift(GiftHummerItem model){
        // Resets the scroll to the left edge so a reused view starts each message from the
        // beginning.
        scrollTo(0, 0);
        //滑动字幕
        StringBuffer sb = new StringBuffer(model.getSender().getNickname());
        sb.append(" ");
        sb.append(PluralStringResolver.format(R.string.ID_GIFT_MSG_GIFT_FMT, model.getGiftName()));
        // The same buffer is passed to startScroll, so the measured width matches the displayed
        // text.
        giftText.setText(sb);

        GiftInfo info = model.getGift();
        if (info != null)
        {
            Uri uri = null;
            // Only sortOrder 104 uses honor resources and only 101 or 401 use the regular gift
            // loader. Any other value, or a failed lookup, leaves uri null.
            if (info.sortOrder == 104)
            {
                HonorResourceModel resImageModel = LiveServiceLocator.getGiftResourceLoader().getHonorResource(info.giftId);
                if (resImageModel != null)
                {
                    uri = resImageModel.getPreviewUri();
                }
            }
            else if (info.sortOrder == 101
                  || info.sortOrder == 401)
            {
                GiftModel giftModel = LiveServiceLocator.getGiftResourceLoader().getGiftInfo(info.giftId);
                if (giftModel != null)
                {
                    uri = giftModel.getPreviewUri();
                }
            }

            if (uri == null)
            {
                // A missing preview uri shows the default gift icon instead of a blank image.
                giftIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.default_gift));

            }
            else
            {

                // Loads the preview asynchronously; if the load fails, the error option puts the
                // default gift drawable in its place.
                Glide.with(rootView.getContext())
                        .load(uri)
                        .apply(new RequestOptions().error(R.drawable.default_gift))
                        .into(giftIcon);
            }
        }
        else
        {
            giftIcon.setImageDrawable(LanguageHelper.getDrawable(R.drawable.default_gift));
        }
        startScroll(sb);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        // Returning false handles no touch, so the user cannot drag the text; only the code's own
        // scrolls move it.
        return false;
    }

    private void startScroll(StringBuffer sb)
    {
        float textWidth = giftText.getPaint().measureText(sb.toString());
        // Overflow is text width plus dimen_7a minus dimen_55a. For example, 300 px of text with
        // 10 and 200 px dimensions gives 110 px to scroll; zero or less means the text fits.
        scrollDistance = textWidth + LanguageHelper.getDimension(R.dimen.dimen_7a) - LanguageHelper.getDimension(R.dimen.dimen_55a);
        if (scrollDistance > 0)
        {
            // smoothScrollTo animates and returns at once, so the listener fires about 2 s after
            // showGift when scrolling, and about 1 s when not.
            TaskExecutor.getInstance().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // The int cast drops any fractional pixel of the distance.
                    smoothScrollTo((int) scrollDistance, 0);
                    notifyScrollOver();
                }
            }, 1000);
        }
        else
        {
            notifyScrollOver();
        }
    }

    private void notifyScrollOver(){
        TaskExecutor.getInstance().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener may never have been set, so a null one is skipped silently.
                if (scrollOverListener != null)
                {
                    scrollOverListener.onComplete();
                }
            }
        }, 1000);
    }

    public void setScrollOverListener(GameLiveCallbacks.ActionCallback scrollOverListener)
    {
        this.scrollOverListener = scrollOverListener;
    }
}
