/*
 * Binds one music row from the ShortVideoMusicInfo inside a MusicSelectable model and handles its
 * three tap targets. Tapping the row posts a MusicSelectedEvent tagged with the hosting screen and
 * stores the adapter position in the SelectionHolder, which bindItem compares to decide the
 * highlight. The video-list button opens the music's short videos, or shows a toast when there are
 * none. The favourite button asks the category service to flip the collected state, with this
 * holder as the callback. Only the success callback flips the local flag, redraws the icon and
 * posts a BehaviorInfo.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.tab.me.ui.MyCollectionActivity;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan.MusicScanner;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.utils.HighLightTextView;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryDetailListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.SelectionHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.behavior.BehaviorInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.event.MusicSelectedEvent;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicEntranceViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MusicDataSource.MusicCollectCallback, MusicCategoryBinder {
	private HighLightTextView	titleView;
	private HighLightTextView	singerView;
	private TextView			timeView;

	private ImageView videoListButton;
	private TextView uploaderView;
	private NetworkBaseImageView coverView;
	private ImageView favButton;
	/**
	 * Model from the last bind; the favourite and video-list handlers read it, and the favourite
	 * tap casts it to MusicEntranceViewModel.
	 */
	private MusicSelectable currentItem;
	/**
	 * Assigned only when the bound model is a MusicEntranceViewModel; this is the item carried by
	 * the MusicSelectedEvent.
	 */
	private MusicEntranceViewModel selectedMusicItem;

	private View itemContainer;

	private SelectionHolder selectionCallback;

	public MusicItemViewHolder(View itemView, SelectionHolder selectionCallback) {
		super(itemView);
		titleView = itemView.findViewById(R.id.music_title);
		singerView = itemView.findViewById(R.id.singer_name);
		timeView = itemView.findViewById(R.id.music_time);
		videoListButton = itemView.findViewById(R.id.music_video_list);
		uploaderView = itemView.findViewById(R.id.music_upload_user);
		coverView = itemView.findViewById(R.id.music_cover);
		favButton = itemView.findViewById(R.id.music_category_fav);
		favButton.setOnClickListener(this);
		videoListButton.setOnClickListener(this);
		itemView.setOnClickListener(this);
		this.itemContainer = itemView;
		this.selectionCallback = selectionCallback;
	}

	@Override
	public void bindItem(MusicItemViewModel items) {
		if(items instanceof MusicSelectable) {
			if(items instanceof MusicEntranceViewModel)
				selectedMusicItem = (MusicEntranceViewModel) items;
			currentItem = (MusicSelectable) items;
			ShortVideoMusicInfo musicInfo = ((MusicSelectable) items).getDraftMusicInfo().getShortVideoMusicInfo();
			// When the model has no music info, this bind updates no view.
			if(musicInfo != null) {

				coverView.loadImage(UrlTemplates.buildOpsUrl(musicInfo.getCoverKey(), 90),
						R.drawable.default_music_cover);

				// The empty-name check comes first, so a track of source 1 with no name still
				// shows the unknown-music label; other named tracks show their trimmed name.
				if(StringUtil.isEmpty(musicInfo.getMusicName())) {
					titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_MUSIC));
				} else if(musicInfo.getMusicSource() == 1) {
					titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_ORIGINAL_MUSIC_NAME));
				} else {
					titleView.setText(musicInfo.getMusicName().trim());
				}
				if(!StringUtil.isEmpty(musicInfo.getSingerName())) {
					singerView.setText(musicInfo.getSingerName());
				} else {
					singerView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_SINGER));
				}
				// The duration is in seconds; formatDuration takes milliseconds.
				timeView.setText(MusicScanner.formatDuration((int) (musicInfo.getDuration() * 1000)));

				if(!StringUtil.isEmpty(musicInfo.getCopyRightInfo())) {
					uploaderView.setVisibility(View.VISIBLE);
					uploaderView.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_COPYRIGHT_TIPS), musicInfo.getCopyRightInfo()));
				}
				else {
					uploaderView.setVisibility(View.GONE);
				}
				// A music with no videos is tinted with text_color_black_t50; the button still
				// takes taps, and openMusicVideos then shows a toast instead.
				if(musicInfo.getVideoCount() == 0) {
					videoListButton.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t50));
				} else {
					videoListButton.clearColorFilter();
				}
				refreshFavIcon();

				// The row is highlighted when its adapter position equals the position stored by
				// the last row tap.
				if(selectionCallback.getSelection() == getAdapterPosition())
					itemView.setBackgroundColor(LanguageHelper.getColor(R.color.color_t10));
				else
					itemView.setBackgroundColor(LanguageHelper.getColor(R.color.transparent));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Row taps reach this case only through a view whose id is music_container or
			// music_btn_layout; the itemView listener set in the constructor lands here only when
			// the row's root has one of those ids.
			case R.id.music_container:
			case R.id.music_btn_layout:
				MusicSelectedEvent event = new MusicSelectedEvent();
				// event.from keeps its default when the context is none of the three activities.
				if(itemView.getContext() instanceof MusicCategoryListActivity)
					event.from = MusicSelectedEvent.From.NORMAL;
				else if(itemView.getContext() instanceof MusicCategoryDetailListActivity)
					event.from = MusicSelectedEvent.From.CATEGORY;
				else if(itemView.getContext() instanceof MyCollectionActivity)
					event.from = MusicSelectedEvent.From.COLLECTION;
				event.item = selectedMusicItem;
				EventBus.getInstance().post(event);
				// The selection is stored after the event is posted, and the highlight shows only
				// when rows are bound again.
				if (selectionCallback != null) {
					selectionCallback.setSelection(getAdapterPosition());
				}
				trackCollectionPageClick();
				break;
			case R.id.music_video_list:
				reportVideoListClick();
				openMusicVideos();
				break;
			case R.id.music_category_fav:
				reportFavClick();
				// The requested state is the inverse of the current flag, but the flag itself is
				// not changed here; for example, an unfavourited item sends true, and only
				// onPostMusicCollectSuccess turns the flag to true.
				boolean new_status = !((MusicEntranceViewModel)currentItem).getExtraInfo().isFavorite();
				ServiceLocator.getMusicCategoryService().collectMusic(RequestTag.fromObject(this),
						currentItem.getDraftMusicInfo().getMusicId(), new_status, this);
		}
	}

	private void trackCollectionPageClick(){
		if (itemContainer.getContext() instanceof MyCollectionActivity) {
			EventReporter.create("click_event")
					.setEventKey(EventNames.MYFAVOURITES_MUSIC_PLAY).report();
		}
	}

	private void openMusicVideos() {
		ShortVideoMusicInfo musicInfo = currentItem.getDraftMusicInfo().getShortVideoMusicInfo();
		// Returns without reporting when there is no music info or its id is empty.
		if(musicInfo == null || StringUtil.isEmpty(musicInfo.getMusicId()))
			return;
		// state is reported as is_enable: 0 when the no-video toast is shown for 5000 ms, 1 when
		// the video page is opened.
		int state = 0;
		if(musicInfo.getVideoCount() == 0) {
			ToastBuilder.info(LanguageHelper.getString(R.string.ID_MUSIC_NO_VIDEO)).setDuration(5000).show();
		} else {
			state = 1;
			MusicShortVideoActivity.jumpActivity(itemView.getContext(), currentItem.getDraftMusicInfo().getMusicId());
		}
		reportDetailButton(state);
	}

	private void reportDetailButton(int state) {
		JSONObject data = new JSONObject();
		try {
			data.put("is_enable", state);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AnalyticsUtil.reportEvent("MUSICSELECTPAGE-DETAILBTN", data);
	}

	@Override
	public void onPostMusicCollectSuccess() {
		// On success the flag is flipped because onClick asked for its inverse; isFav true means
		// the item was just removed, so BehaviorInfo.count is 0, while adding posts 1 together
		// with the music id.
		if(currentItem instanceof MusicEntranceViewModel) {
			boolean isFav = ((MusicEntranceViewModel) currentItem).getExtraInfo().isFavorite();
			((MusicEntranceViewModel) currentItem).getExtraInfo().setFavorite(!isFav);
			refreshFavIcon();
			BehaviorInfo behaviorInfo = new BehaviorInfo();
			behaviorInfo.text = ((MusicEntranceViewModel) currentItem).getDraftInfo().getMusicId();
			behaviorInfo.count = isFav ? 0 : 1;
			EventBus.getInstance().post(behaviorInfo);
		}
	}

	@Override
	public void onPostMusicCollectFailure(int errCode) {
		// On failure or timeout the favourite flag and icon stay unchanged; only an error toast is
		// shown.
		ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
	}

	@Override
	public void onPostMusicCollectTimeout() {
		ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
	}

	/**
	 * Only MusicEntranceViewModel items carry a favourite flag, so other models leave the icon as
	 * it was.
	 */
	private void refreshFavIcon() {
		if (currentItem instanceof MusicEntranceViewModel) {
			if (((MusicEntranceViewModel) currentItem).getExtraInfo().isFavorite()) {
				favButton.setImageResource(R.drawable.music_category_collection_sel);
			} else {
				favButton.setImageResource(R.drawable.music_category_collection_nor);
			}
		}
	}

	private void reportFavClick() {
		// The favourite event is reported only when adding, that is, while the flag is still false
		// at tap time; on the collection page the tab event is reported for every favourite tap.
		if(currentItem instanceof MusicEntranceViewModel && !((MusicEntranceViewModel)currentItem).getExtraInfo().isFavorite())
			EventReporter.create("click_event")
					.setEventKey(EventNames.VIDEO_MUSIC_FAVOURITE)
					.setMusicId(currentItem.getDraftMusicInfo().getMusicId())
					.report();
		if(itemContainer.getContext() instanceof MyCollectionActivity) {
			EventReporter.create("click_event")
					.setEventKey(EventNames.MYFAVOURITES_MUSIC_TAB).report();
		}
	}

	private void reportVideoListClick() {
		// The video-list click is reported only for MusicEntranceViewModel items, and before the
		// page is opened or the toast is shown.
		if(currentItem instanceof MusicEntranceViewModel)
			EventReporter.create("click_event")
					.setEventKey(EventNames.VIDEO_MUSIC_DETAIL)
					.setMusicId(currentItem.getDraftMusicInfo().getMusicId())
					.report();
	}
}
