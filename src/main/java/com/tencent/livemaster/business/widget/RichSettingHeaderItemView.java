/*
 * A settings row that shows an icon, a name and a row of avatar views taken from its inflated
 * layout. onFinishInflate caches the child views, so both setters work only after inflation has
 * finished.
 */
package com.tencent.livemaster.business.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibg.voov.livecore.base.Identifiable;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;

import java.util.ArrayList;

public class RichSettingHeaderItemView extends RelativeLayout {

    private LinearLayout headerLayout;
    private ImageView iconView;
    private TextView nameView;

    public RichSettingHeaderItemView(Context context) {
        super(context);
    }

    public RichSettingHeaderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichSettingHeaderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        iconView = findViewById(R.id.view_setting_item_icon);
        nameView = findViewById(R.id.view_setting_item_name);
        headerLayout = findViewById(R.id.view_setting_item_header_layout);
    }

    /**
     * An icon id of 0 hides the icon; any other id sets the image but leaves the icon's visibility
     * as it was.
     */
    public void setIconAndName(int iconId, String name) {
        if (iconId == 0) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setImageResource(iconId);
        }

        nameView.setText(name);
    }

    /**
     * The number of avatar slots is the child count of headerLayout, not the list size. For 3
     * children and 2 items, slots 0 and 1 are filled and shown and slot 2 is hidden; items beyond
     * the child count are ignored, and an empty list hides every slot. Each shown child is cast to
     * AuthenticationIcon, so the layout must hold only that type.
     */
    public <T extends Identifiable> void setAvatars(ArrayList<T> headerDataList) {
        for (int i = 0; i < headerLayout.getChildCount(); i++) {
            if (i < headerDataList.size()) {
                String headImgUrl = UrlTemplates.buildHpUrl(headerDataList.get(i).getKey(), 80);
                AuthenticationIcon avatarView =
                    (AuthenticationIcon)headerLayout.getChildAt(i);
                avatarView.setHeadImage(headImgUrl, R.drawable.default_head_img);
                avatarView.setAuthenticationLegacy(headerDataList.get(i).getIndex(), R.drawable.icon_com_authentication_small, false);

                headerLayout.getChildAt(i).setVisibility(VISIBLE);
            } else {
                headerLayout.getChildAt(i).setVisibility(GONE);
            }
        }
    }
}
