/*
 * Draws a small tappable tag with a channel name, which opens that channel's home page when
 * tapped. All three constructors funnel into initView, which inflates the tag's layout into the
 * view itself and keeps the name text. bindChannel and bindHiddenChannel both set the name and a
 * click listener that notifies the optional MarkClickListener before navigating. The hidden
 * variant also collapses the name text.
 */
package com.tencent.livemaster.business.channel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.livemaster.R;

public class ChannelMarkView extends RelativeLayout {

    private TextView nameText;

    private MarkClickListener clickListener;

    public ChannelMarkView(Context context) {
        super(context);
        initView(context);
    }

    public ChannelMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Gives the view its own wrap-content params. A parent that later assigns layout params
        // replaces them.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);
        setBackgroundResource(R.drawable.bg_solid_primary_single_status);
        this.setGravity(Gravity.CENTER);
        // Attaching to this view puts the inflated children directly under this layout.
        LayoutInflater.from(context).inflate(R.layout.view_channel_mark, this, true);
        nameText = findViewById(R.id.channel_mark_name);
    }

    public void bindChannel(final int channelId, String name) {
        nameText.setText(name);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and it is told about the tap before navigation starts.
                if (clickListener != null) {
                    clickListener.onMarkClick();
                }
                // Navigation goes through ChannelHomeActivity's login step, so the page opens only
                // after login succeeds.
                ChannelHomeActivity.jumpToActivity(getContext(), channelId);
            }
        });
    }

    public void bindHiddenChannel(final int channelId, String name) {
        nameText.setText(name);
        // The name is still set, but it is collapsed, so the tag takes no space for text.
        nameText.setVisibility(GONE);
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onMarkClick();
                }
                ChannelHomeActivity.jumpToActivity(getContext(), channelId);
            }
        });
    }

    public void setMarkViewClickListener(MarkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface MarkClickListener {
        void onMarkClick();
    }

    /**
     * Drops the listener so later taps only navigate.
     */
    public void clearClickListener() {
        this.clickListener = null;
    }
}
