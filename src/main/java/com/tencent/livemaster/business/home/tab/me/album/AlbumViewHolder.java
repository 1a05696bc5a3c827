/*
 * Shows one favourite album as a RecyclerView row. The constructor finds the cover, title and
 * count views and makes the whole row clickable. bind stores the album and fills those views,
 * loading the cover with Glide. onClick opens the album's short video screen and reports a click
 * event. onClick reads the album that bind stored, so a click does nothing until bind has been
 * given an AlbumItem.
 */
package com.tencent.livemaster.business.home.tab.me.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.album.AlbumShortVideoActivity;
import com.tencent.livemaster.business.home.tab.me.model.AlbumItem;
import com.tencent.livemaster.business.home.tab.me.model.AlbumItemBase;
import com.tencent.livemaster.kernel.utils.ActivityUtils;

public class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, AlbumItemBinder {
    private View rootView;
    private RoundedImageView coverImage;
    private TextView titleText;
    private TextView videoCountText;

    /**
     * Last AlbumItem passed to bind; null until then, which makes clicks do nothing.
     */
    private AlbumItem album;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;

        coverImage = itemView.findViewById(R.id.collection_album_cover_iv);
        titleText = itemView.findViewById(R.id.collection_album_title_tv);
        videoCountText = itemView.findViewById(R.id.collection_album_video_numbers_tv);

        itemView.setOnClickListener(this);
    }

    @Override
    public void bind(AlbumItemBase item) {
        // Other AlbumItemBase types are ignored, so the previously bound album, if any, is drawn
        // again.
        if (item instanceof AlbumItem) {
            album = (AlbumItem) item;
        }

        if (album != null) {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .error(R.drawable.sli_album_cover_nor)
                    .placeholder(R.drawable.sli_album_cover_nor);

            // The cover load is skipped when the context is not an alive activity; the title and
            // count are still set.
            if (ActivityUtils.isActivityAlive(rootView.getContext())) {
                Glide.with(rootView.getContext())
                        .load(UrlTemplates.buildOpsUrl(album.getAlbumInfo().getExtraInfo().getCoverKey(), 640))
                        .apply(options)
                        .into(coverImage);
            }

            titleText.setText(album.getAlbumInfo().getTitle());

            // The count filled into the format is the number of video ids, so an album holding 12
            // ids shows 12.
            videoCountText.setText(String.format(rootView.getContext().getString(R.string.ID_VIDEOALBUM_COLLECTED_COUNT_FMT), album.getAlbumInfo().getVideoIds().size()));
        }
    }

    @Override
    public void onClick(View view) {
        if (album != null) {
            AlbumShortVideoActivity.jumpActivity(rootView.getContext(), album.getAlbumInfo());

            // The event is sent after the jump and carries the album id plus the owner uin as an
            // extra.
            EventReporter.create("click_event")
                    .setEventKey(EventNames.MYFAVOURITES_ALBUM_DETAIL)
                    .setAlbumId(album.getAlbumInfo().getAlbumId())
                    .putExtra("albumOwnerId", album.getAlbumInfo().getOwnerUin())
                    .report();
        }
    }
}
