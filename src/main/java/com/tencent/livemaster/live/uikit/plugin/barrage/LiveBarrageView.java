/*
 * Renders one barrage row: an avatar, a name and a message over the background passed in by the
 * caller. onFinishInflate caches the child views and their original backgrounds once, and
 * bindBarrage fills them for each event, so the same view can be bound again when it is recycled.
 * Layouts without a content text view put name and message on a single line in nameText and add a
 * rank badge chosen from pageSize. Layouts with one show name and message in separate views.
 * Tapping the avatar publishes a mini profile built from the event.
 */
package com.tencent.livemaster.live.uikit.plugin.barrage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.live.model.RoomInfo;
import com.tencent.livemaster.live.uikit.R;
import com.tencent.livemaster.live.uikit.plugin.helper.TextUtil;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileInfo;
import com.tencent.livemaster.live.uikit.plugin.miniprofile.MiniProfileManager;

public class LiveBarrageView extends RelativeLayout {
    public LiveBarrageView(Context context) {
        super(context);
    }

    public LiveBarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private RoundedImageView headerImage;
    private TextView nameText;
    private TextView contentText;
    private ImageView rankImage;
    private Drawable nameDefaultBackground;
    private Drawable contentDefaultBackground;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerImage = findViewById(R.id.barrage_header_image);
        nameText = findViewById(R.id.barrage_name_tv);
        contentText = findViewById(R.id.barrage_content_tv);
        rankImage = findViewById(R.id.header_image_rank);
        // The original backgrounds are kept so that a later bind with a null drawable can restore
        // them on a reused view.
        nameDefaultBackground = nameText.getBackground();
        // contentText may be absent from the layout; when it is null, bindBarrage takes the
        // single-line branch.
        contentDefaultBackground = contentText != null ? contentText.getBackground() : null;
    }

    public void bindBarrage(final RoomInfo item, Drawable drawable) {
        Glide.with(getContext())
                .load(UrlTemplates.buildHpUrl(item.cover, 80))
                .apply(new RequestOptions().placeholder(R.drawable.default_head_img))
                .into(headerImage);
        if (contentText == null) {
            if (rankImage != null) {
                // pageSize holds the rank set by BarrageShowPlugin. Ranks 1 to 3 get a badge, and
                // any other value clears the image so a reused view loses an earlier badge.
                switch (item.pageSize) {
                    case 1:
                        rankImage.setImageResource(R.drawable.joox_top_user_list_rank_first);
                        break;
                    case 2:
                        rankImage.setImageResource(R.drawable.joox_top_user_list_rank_second);
                        break;
                    case 3:
                        rankImage.setImageResource(R.drawable.joox_top_user_list_rank_third);
                        break;
                    default:
                        rankImage.setImageResource(0);
                        break;
                }

            }
            // title must be non-null here, because the StringBuffer constructor throws on null.
            // Newlines in url are turned into spaces, so no line break appears in the text.
            StringBuffer sb = new StringBuffer(item.title);
            sb.append("\uff1a").append(TextUtil.replaceNewlines(item.url, " "));
            nameText.setText(sb.toString());
            nameText.setBackground(drawable != null ? drawable : nameDefaultBackground);
        } else {
            nameText.setText(item.title);
            contentText.setText(TextUtil.replaceNewlines(item.url, " "));
            contentText.setBackground(drawable != null ? drawable : contentDefaultBackground);
        }

        // A new listener is set on each bind, so a click always refers to the item bound last.
        headerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MiniProfileInfo miniProfile = new MiniProfileInfo(item.startTime, item.cover, item.title);
                MiniProfileManager.getInstance().publish(miniProfile);
            }
        });
    }
}
