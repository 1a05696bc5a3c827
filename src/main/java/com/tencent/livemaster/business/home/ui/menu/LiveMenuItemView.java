package com.tencent.livemaster.business.home.ui.menu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;

/**
 * Menu entry view that inflates an icon-and-text layout into itself and keeps references to both
 * children for code in the same package to fill. Both constructors take attributes, so it is built
 * by XML inflation; there is no Context-only constructor.
 */
public class LiveMenuItemView extends LinearLayout {

    public LiveMenuItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveMenuItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_live_menu_item, this);

        iconView = findViewById(R.id.entrance_img);
        titleView = findViewById(R.id.entrance_text);
    }

    ImageView iconView;

    TextView titleView;
}
