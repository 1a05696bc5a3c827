package com.tencent.livemaster.business.sysmsg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.DeviceInfo;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.sysmsg.model.SysMsgInfo;

/**
 * Holds the views of one system message row, looked up once when the holder is created.
 */
public class SysMsgViewHolder extends RecyclerView.ViewHolder {

    private NetworkBaseImageView headIcon;
    private ImageView redDot;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private NetworkBaseImageView picView;

    public SysMsgViewHolder(View itemView) {
        super(itemView);
        headIcon = itemView.findViewById(R.id.icon_sys_msg);
        redDot = itemView.findViewById(R.id.red_dot_sys_msg);
        titleView = itemView.findViewById(R.id.title_sys_msg);
        timeView = itemView.findViewById(R.id.time_sys_msg);
        contentView = itemView.findViewById(R.id.content_sys_msg);
        picView = itemView.findViewById(R.id.pic_sys_msg);
    }

    public void bind(Context context, final SysMsgInfo info) {
        if (info == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the dot's space, so the title does not shift when it
        // toggles.
        redDot.setVisibility(info.isRead() ? View.VISIBLE : View.INVISIBLE);
        titleView.setText(info.getTitle());
        contentView.setText(info.getContent());
        timeView.setText(info.getCreateTime());

        int picWidth = info.getPicWidth();
        int picHeight = info.getPicHeight();
        // With no key or a zero width or height, the picture is hidden; this also keeps the
        // divisions below off zero.
        if (info.getPicKey() == null || picHeight == 0 || picWidth == 0) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            int padding = LanguageHelper.getDimension(R.dimen.dimen_28a);
            int maxPixel = DeviceInfo.getScreenWidth(context) - padding;
            ViewGroup.LayoutParams picLp = picView.getLayoutParams();
            // The ratio is rounded to the nearest integer, so 1 covers width/height from 0.5 up to
            // 1.5. For example, 400x300 gives 1.33, rounds to 1, and takes this branch. 300x200
            // gives 1.5, rounds to 2, and takes the full-width branch.
            if (Math.round(picWidth / (double) picHeight) == 1) { // 正方形
                picLp.width = maxPixel / 2;
                // Height keeps the source aspect. With maxPixel 1000 and a 400x300 picture, width
                // is 500 and height is 500*300/400 = 375. Multiplying before dividing keeps
                // integer precision.
                picLp.height = (maxPixel / 2) * info.getPicHeight() / info.getPicWidth();
                picView.setLayoutParams(picLp);
                picView.loadImage(UrlTemplates.buildOpsUrl(info.getPicKey(), 640), R.drawable.default_sys_msg_cover);
            } else { // 长条形
                picLp.width = maxPixel;
                // Full width with the same aspect rule. With maxPixel 1000 and a 600x200 picture,
                // height is 1000*200/600 = 333.
                picLp.height = maxPixel * info.getPicHeight() / info.getPicWidth();
                picView.setLayoutParams(picLp);
                picView.loadImage(UrlTemplates.buildOpsUrl(info.getPicKey(), 640), R.drawable.default_sys_msg_cover_long);
            }
        }
        if (info.getHeadKey() != null) {
            headIcon.loadImage(UrlTemplates.buildOpsUrl(info.getHeadKey(), 90), R.drawable.default_sys_msg_header);
        }
    }

    public void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reads the view's actual visibility, which the adapter treats as the row's current read
     * state.
     */
    public boolean isRedDotVisible() {
        return redDot.getVisibility() == View.VISIBLE;
    }
}
