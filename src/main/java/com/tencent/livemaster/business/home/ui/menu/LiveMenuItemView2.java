package com.tencent.livemaster.business.home.ui.menu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;

/**
 * Menu entry view built in code by LiveMenuDialogFragment2: every constructor inflates the
 * icon-and-title layout into itself, and bind then fills both children.
 */
public class LiveMenuItemView2 extends LinearLayout {

    ImageView iconView;
    TextView titleView;

    public LiveMenuItemView2(Context context) {
        super(context);
        initView();
    }

    public LiveMenuItemView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveMenuItemView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.home_live_menu_dialog_item, this);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.icon_title);
    }

    /**
     * Can be called any time after construction since initView runs in every constructor; iconRes
     * must be a drawable resource id, such as R.drawable.icon_panel_obs_nor.
     */
    public void bind(int iconRes, String title) {
        iconView.setImageResource(iconRes);
        titleView.setText(title);
    }

}
