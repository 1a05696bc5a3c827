/*
 * Shows a card dialog for a short-video album with its cover, title, video count, a collect
 * (favorite) button and one row of share targets taken from the parent share dialog. newInstance
 * fills the share fields and the album before the dialog is shown. setSvModel must also be called,
 * because sharing, a successful collect change and dismissal all report the video summary.
 * onCreateDialog binds the views in initRows and registers an AlbumItem listener, which onDismiss
 * unregisters. A collect tap goes through login, then the album service, and its callbacks update
 * both albumInfo's favorite flag and the button.
 */
package com.tencent.livemaster.business.album;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.CollectionUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventListener;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVAlbumInfo;
import com.tencent.ibg.voov.livecore.shortvideo.model.SVBaseModel;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.album.selection.AlbumItem;
import com.tencent.livemaster.business.share.BaseShareDialog;
import com.tencent.livemaster.business.share.CustomShareDialog;
import com.tencent.livemaster.business.share.ShareItem;
import com.tencent.livemaster.business.login.LoginManager2;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.util.Iterator;

public class AlbumSVCardDialog extends CustomShareDialog implements View.OnClickListener,  
        AlbumApi.AddFavoriteCallback, AlbumApi.RemoveFavoriteCallback
{
    private TextView titleView;
    private View collectLayout;
    private TextView videoCountView;
    private ImageView collectStatusIcon;
    private TextView collectStatusText;
    private NetworkBaseImageView coverImageView; 
    private boolean collected;
    private SVAlbumInfo albumInfo;
    private SVBaseModel svModel;

    /** The id of the shared album. */
    private String shareId;
    
    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * Sets the share URL, id, title, image and SHORT_VIDEO form, plus the album that
     * onCreateDialog reads; svModel is left unset here.
     */
    public static AlbumSVCardDialog newInstance(final String url, final String albumId, final String albumTitile, final String coverImgUrl,
                                                SVAlbumInfo albumInfo) {
        AlbumSVCardDialog dialog = new AlbumSVCardDialog();
        dialog.setShareUrl(url);
        dialog.setShareId(albumId);
        dialog.setShareTitle(albumTitile);
        dialog.setImageUrl(coverImgUrl);
        dialog.setShareForm(ShareForm.SHORT_VIDEO);
        dialog.setAlbumInfo(albumInfo);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Inflated with no parent because setContentView attaches the view to the dialog window on
        // the next line.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_album_card, null, false);
        dialog.setContentView(contentView);
        initRows(contentView);
        // Registered once for each dialog created; onDismiss removes the same listener instance,
        // so the two calls must stay paired.
        EventBus.getInstance().register(AlbumItem.class, albumEventListener);
        return dialog;
    }
    
    private void initRows(View contentView) {
        firstRow = contentView.findViewById(R.id.first_row);
        secondRow = contentView.findViewById(R.id.second_row);
        coverImageView = contentView.findViewById(R.id.album_cover_iv);
        titleView = contentView.findViewById(R.id.album_title_tv);
        videoCountView = contentView.findViewById(R.id.album_video_numbers_tv);
        collectLayout = contentView.findViewById(R.id.collect_album_layout);
        collectStatusIcon = contentView.findViewById(R.id.collect_status_iv);
        collectStatusText = contentView.findViewById(R.id.collect_status_tv);
        // albumInfo and its extra info must be non-null here, since this method reads them before
        // the dialog is shown.
        collectLayout.setOnClickListener(this);
        // Collect state and cover both come from albumInfo.getExtraInfo(), so the detail must be
        // non-null here.
        updateCollectStatus(albumInfo.getExtraInfo().getFavorite());
        // The cover URL is built from the extra info's cover key at size 240, and a local drawable
        // is passed as the second argument.
        coverImageView.loadImage(UrlTemplates.buildHpUrl(albumInfo.getExtraInfo().getCoverKey(), 240), R.drawable.sli_album_cover_nor);
        coverImageView.setOnClickListener(this);
        titleView.setText(albumInfo.getTitle());
        // The count is the number of entries in the video id list, so 12 ids fill the format
        // string with 12.
        videoCountView.setText(String.format(getString(R.string.ID_VIDEOALBUM_COLLECTED_COUNT_FMT), albumInfo.getVideoIds().size()));
        collected = albumInfo.getExtraInfo().getFavorite();
        
        firstRow.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        secondRow.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Both adapters hold the dialog's item lists, so the removals made in buildShareItems
        // decide what each row shows.
        firstRow.setAdapter(new BaseShareDialog.ShareAdapter(getContext(), firstRowItems));
        secondRow.setAdapter(new ShareAdapter(getContext(), secondRowItems));
        // Only the outer items get a horizontal inset: position 0 gets the left one and the last
        // position gets the right one, and a single item gets both. With no items, size minus one
        // is -1, which matches no position.
        firstRow.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a);
                }
                if (parent.getChildAdapterPosition(view) == firstRowItems.size() - 1) {
                    outRect.right = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a);
                }
            }
        });
        // Same outer insets as the first row, checked against secondRowItems.
        secondRow.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a);
                }
                if (parent.getChildAdapterPosition(view) == secondRowItems.size() - 1) {
                    outRect.right = LanguageHelper.getDimensionPixelSize(R.dimen.dimen_4a);
                }
            }
        });
    }

    @Override
    protected void shareToPlatform(int type) {
        super.shareToPlatform(type);
    }

    @Override
    protected void buildShareItems() {
        super.buildShareItems();
        // The album card drops share items of type 8 and shows no second row
        if (!CollectionUtil.isNullOrEmpty(firstRowItems)) {
            // Removal goes through the iterator, because removing from the list inside a for-each
            // loop would throw ConcurrentModificationException.
            Iterator<ShareItem> iterator = firstRowItems.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getType() == 8) {
                    iterator.remove();
                }
            }
        }
        secondRowItems.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Left empty, so a share click reports nothing here; a completed share is reported in
     * onPlatformShared.
     */
    @Override
    public void reportShareClick(int type) {
    }

    /**
     * Runs the parent's handling first and then reports the platform name. It needs both albumInfo
     * and svModel to be set.
     */
    @Override
    public void onPlatformShared(String platform) {
        super.onPlatformShared(platform);
        EventReporter.create("click_event")
                .setEventKey(EventNames.SHORTVIDEO_ALBUMCARD_SHARE)
                .setAlbumId(albumInfo.getAlbumId())
                .setVideoId(svModel.getSummary().getVideoId())
                .setAnchorId(svModel.getSummary().getAnchorId())
                .putExtra("sharePlatform", platform)
                .putExtra("ablumOwnerId", albumInfo.getOwnerUin())
                .report();
    }

    public void setSvModel(SVBaseModel svModel) {
        this.svModel = svModel;
    }
    
    public void setAlbumInfo(SVAlbumInfo albumInfo) {
        this.albumInfo = albumInfo;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_cover_iv:
                // Tapping the cover opens the album page for this albumInfo, then reports the
                // detail click.
                AlbumShortVideoActivity.jumpActivity(getContext(), albumInfo);
                EventReporter.create("click_event")
                        .setEventKey(EventNames.SHORTVIDEO_ALBUMCARD_DETAIL_BUTTON)
                        .setAlbumId(albumInfo.getAlbumId())
                        .putExtra("albumOwnerId", albumInfo.getOwnerUin())
                        .report();
                break;
            case R.id.collect_album_layout:
                // The favorite state is read at tap time and captured, so the request sent after
                // login toggles from that state. For example, true leads to a remove request and
                // false to an add request.
                boolean isCollected = albumInfo.getExtraInfo().getFavorite();
                // The service request only starts from onLoginSuccess, so a login that does not
                // succeed sends nothing.
                LoginManager2.getInstance().setListener(new LoginManager2.LoginCancelAdapter() {
                    @Override
                    public void onLoginSuccess() {
                        if (isCollected) {
                            // The dialog itself is the callback, so the result arrives in the
                            // onRequest methods below.
                            ServiceLocator.getAlbumService().removeAlbumFromFavorites(RequestTag.fromObject(this), albumInfo.getAlbumId(), AlbumSVCardDialog.this);
                        } else {
                            ServiceLocator.getAlbumService().addAlbumToFavorites(RequestTag.fromObject(this), albumInfo.getAlbumId(), AlbumSVCardDialog.this);
                        }
                    }
                }).login(getContext());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestAddAlbumToFavoritesSuccess() {
        // The flag is written back to albumInfo so the next collect tap reads the new state, then
        // the button is redrawn.
        albumInfo.getExtraInfo().setFavorite(true);
        updateCollectStatus(true);
        EventReporter.create("click_event")
                .setEventKey(EventNames.SHORTVIDEO_ALBUMCARD_COLLECT_BUTTON)
                .setAlbumId(albumInfo.getAlbumId())
                .setAnchorId(svModel.getSummary().getAnchorId())
                .setVideoId(svModel.getSummary().getVideoId())
                .putExtra("albumOwnerId", albumInfo.getOwnerUin())
                .putExtra("albumCollectStatus", 1)
                .report();
    }
    
    @Override
    public void onRequestAddAlbumToFavoritesFailed(int rspCode) {
        // On failure only a toast is shown; the favorite flag and the button keep their previous
        // state. The timeout and remove failures below do the same.
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();

    }

    @Override
    public void onRequestAddAlbumToFavoritesTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();

    }

    @Override
    public void onRequestRemoveAlbumFromFavoritesSuccess() {
        // Mirrors the add path: the flag is cleared, the button is redrawn and the report carries
        // status 0 instead of 1.
        albumInfo.getExtraInfo().setFavorite(false);
        updateCollectStatus(false);
        EventReporter.create("click_event")
                .setEventKey(EventNames.SHORTVIDEO_ALBUMCARD_COLLECT_BUTTON)
                .setAlbumId(albumInfo.getAlbumId())
                .setAnchorId(svModel.getSummary().getAnchorId())
                .setVideoId(svModel.getSummary().getVideoId())
                .putExtra("albumOwnerId", albumInfo.getOwnerUin())
                .putExtra("albumCollectStatus", 0)
                .report();
    }

    @Override
    public void onRequestRemoveAlbumFromFavoritesFailed(int rspCode) {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }

    @Override
    public void onRequestRemoveAlbumFromFavoritesTimeout() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
    }
    
    /**
     * Switches the icon, label and background between the collected and not-collected looks. It
     * only changes views; callers update albumInfo themselves.
     */
    private void updateCollectStatus(boolean collected) {
        if (collected) {
            collectStatusIcon.setImageResource(R.drawable.sil_com_saved_nor);
            collectStatusText.setText(R.string.ID_VIDEOALBUM_COLLECTED_TITLE);
            collectLayout.setBackground(getResources().getDrawable(R.drawable.corners_grey_5a_bg));
        } else {
            collectStatusIcon.setImageResource(R.drawable.sil_com_follow_nor);
            collectStatusText.setText(R.string.ID_VIDEOALBUM_COLLECT_TITLE);
            collectLayout.setBackground(getResources().getDrawable(R.drawable.corners_purple_5a_bg));
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unregisters before reporting, so no AlbumItem event reaches the dialog after it has
        // closed. The report below needs albumInfo and svModel.
        EventBus.getInstance().unregister(AlbumItem.class, albumEventListener);
        EventReporter.create("click_event")
                .setEventKey(EventNames.SHORTVIDEO_ALBUM_CARD_CLOSE)
                .setAlbumId(albumInfo.getAlbumId())
                .setVideoId(svModel.getSummary().getVideoId())
                .setAnchorId(svModel.getSummary().getAnchorId())
                .putExtra("ablumOwnerId", albumInfo.getOwnerUin())
                .report();
    }
    
    /**
     * Matches an event to this album by comparing the album id with item.title. On a match it
     * copies item.selected into the button and the model, so favorite changes made elsewhere show
     * up here.
     */
    EventListener<AlbumItem> albumEventListener = new EventListener<AlbumItem>() {
        @Override
        public void onEvent(AlbumItem item) {
            if (albumInfo != null && albumInfo.getAlbumId().equals(item.title)) {
                updateCollectStatus(item.selected);
                albumInfo.getExtraInfo().setFavorite(item.selected);
            }
        }
    };
}
