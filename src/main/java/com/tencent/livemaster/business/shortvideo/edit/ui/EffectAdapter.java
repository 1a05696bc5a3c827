/*
 * Shows video effects as icon-and-label tiles in a RecyclerView and turns a sustained touch on a
 * tile into press and release events for a listener. setEffects copies the given effects into the
 * adapter's own list. Binding looks up each effect's icon URL in the effect repository by name and
 * loads it with Glide. One longPressActive flag is shared by all tiles, so while any tile is held,
 * a new touch on any tile is declined. The press fires only once the hold delay has passed, and
 * the release is reported only if that press fired.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.xffects.effects.EffectRepository;
import com.tencent.xffects.effects.VideoEffect;

import java.util.ArrayList;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter {
    public interface EffectListener {
        public void onEffectPressed(VideoEffect effect);

        public void onEffectReleased(VideoEffect effect);
    }

    /**
     * Owned copy of the effects. setEffects replaces its contents rather than the reference, so
     * later changes to the caller's list are not seen here.
     */
    private List<VideoEffect> effects = new ArrayList<>();
    private EffectListener listener;

    public void setEffects(List<VideoEffect> effects) {
        this.effects.clear();
        this.effects.addAll(effects);
    }

    public void setEffectListener(EffectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEffectItem((EffectViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEffectViewHolder(parent, viewType);
    }

    static class EffectViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb;
        TextView title;

        public EffectViewHolder(View itemView) {
            super(itemView);

            thumb = itemView.findViewById(R.id.effect_img);
            title = itemView.findViewById(R.id.effect_tv);
        }
    }

    public EffectViewHolder createEffectViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View itemView = inflater.inflate(R.layout.layout_effect_item, parent, false);

        return new EffectViewHolder(itemView);
    }

    /**
     * True from the moment the delayed press fires until the next up or cancel. It belongs to the
     * adapter, not to a holder, so it covers every tile at once.
     */
    private boolean longPressActive;

    public void bindEffectItem(EffectViewHolder holder, int position) {
        final VideoEffect effect = effects.get(position);
        // The icon is loaded with the application instance, so the request is not bound to an
        // activity's lifecycle.
        Glide.with(CustomApplication.getInstance())
                .load(Uri.parse(EffectRepository.getInstance().getIconUrl(effect.getName())))
                .into(holder.thumb);
        holder.title.setText(effect.getLabel());

        holder.itemView.setOnTouchListener(new View.OnTouchListener() {

            // The callback queued by the latest down on this tile, kept so that an early up or
            // cancel can remove it before it runs.
            Runnable pendingPress;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves this down unconsumed, so the tile gets no further events
                // from that gesture.
                if (longPressActive && event.getAction() == MotionEvent.ACTION_DOWN) {
                    return false;
                }
                // the effect counts as pressed only after being held for 200 ms
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pendingPress = new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onEffectPressed(effect);
                            }
                            longPressActive = true;
                        }
                    };
                    v.postDelayed(pendingPress, 200);
                }

                // Example: a 150 ms tap removes the pending runnable before it runs, so neither
                // callback fires. A 500 ms hold fires pressed at 200 ms and released here.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    if (pendingPress != null) {
                        v.removeCallbacks(pendingPress);
                        pendingPress = null;
                    }
                    if (longPressActive) {
                        if (listener != null) {
                            listener.onEffectReleased(effect);
                        }
                    }
                    // Cleared on every up or cancel so that the next down on any tile is accepted.
                    longPressActive = false;
                }
                // Consuming every other event keeps the up or cancel of the same gesture coming to
                // this listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }
}
