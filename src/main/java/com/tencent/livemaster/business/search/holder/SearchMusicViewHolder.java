package com.tencent.livemaster.business.search.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.imageview.NetworkBaseImageView;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.env.UrlTemplates;
import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BaseAppFragment;
import com.tencent.livemaster.business.live.plugin.task.RoomTaskUtils;
import com.tencent.livemaster.business.report.AnalyticsEventBuilder;
import com.tencent.livemaster.business.report.AnalyticsUtil;
import com.tencent.livemaster.business.search.adapter.ItemSelectListener;
import com.tencent.livemaster.business.search.model.SearchItem;
import com.tencent.livemaster.business.search.model.SearchMusicItem;
import com.tencent.livemaster.business.search.utils.HighLightTextView;
import com.tencent.livemaster.business.shortvideo.common.model.ShortVideoMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSource;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategoryListActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicCategorySearchListFragmentV2;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicShortVideoActivity;
import com.tencent.livemaster.business.shortvideo.music.ui.SelectionHolder;
import com.tencent.livemaster.business.shortvideo.music.ui.behavior.BehaviorInfo;
import com.tencent.livemaster.business.shortvideo.music.ui.event.MusicSelectedEvent;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicSelectable;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchMusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
																			  ItemSelectListener,
																			  MusicDataSource.MusicCollectCallback {
	private HighLightTextView titleView;
	private HighLightTextView singerView;
	private TextView          durationView;
	private ImageView         videoListButton;
	private TextView          uploaderView;
	private NetworkBaseImageView coverView;
	private ImageView         favButton;


	/**
	 * Item from the last bind of any MusicSelectable. It is used for display, favourites,
	 * analytics and the video list.
	 */
	private MusicSelectable selectable;

	/**
	 * Shared selection state. On every bind its selection is compared with this row's adapter
	 * position, and a row tap sets it to that position.
	 */
	private SelectionHolder listener;

	/**
	 * Set only when the bound item is a SearchMusicItem, so binding another MusicSelectable leaves
	 * the earlier value. This is the item sent with the selection event.
	 */
	private SearchMusicItem  searchItem;

	public SearchMusicViewHolder(View itemView, SelectionHolder listener) {
		super(itemView);
		titleView = itemView.findViewById(R.id.music_title);
		singerView = itemView.findViewById(R.id.singer_name);
		durationView = itemView.findViewById(R.id.music_time);
		videoListButton = itemView.findViewById(R.id.music_video_list);
		uploaderView = itemView.findViewById(R.id.music_upload_user);
		coverView = itemView.findViewById(R.id.music_cover);
		favButton = itemView.findViewById(R.id.music_category_fav);
		favButton.setOnClickListener(this);
		videoListButton.setOnClickListener(this);
		itemView.setOnClickListener(this);
		this.listener = listener;
	}

	@Override
	public void onItemSelected(SearchItem item) {
		if (item instanceof MusicSelectable) {
			if(item instanceof SearchMusicItem) {
				searchItem = (SearchMusicItem) item;
			}
			// Assigned before the null check below, so click handlers can use the item even when
			// nothing is drawn.
			selectable = (MusicSelectable) item;
			ShortVideoMusicInfo musicInfo = selectable.getDraftMusicInfo().getShortVideoMusicInfo();
			// Without music info, nothing below is updated, including the selection background.
			if(musicInfo == null)
				return;

			coverView.loadImage(UrlTemplates.buildOpsUrl(musicInfo.getCoverKey(), 90), R.drawable.default_music_cover);
			if(StringUtil.isEmpty(musicInfo.getMusicName())) {
				titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_MUSIC));
			} else {
				// A non-empty name with music source 1 shows the localized original-music label
				// instead. Any other source shows the trimmed name, highlighted against the
				// subtitle; for example, " Song " with source 2 displays "Song".
				if (musicInfo.getMusicSource() == 1) {
					titleView.setText(LanguageHelper.getString(R.string.ID_MUSIC_ORIGINAL_MUSIC_NAME));
				} else {
					titleView.highlight(musicInfo.getMusicName().trim(), selectable.getSubtitle());
				}
			}

			if(!StringUtil.isEmpty(musicInfo.getSingerName())) {
				singerView.highlight(musicInfo.getSingerName(), selectable.getSubtitle());
			} else {
				singerView.setText(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_UNKNOWN_SINGER));
			}

			durationView.setText(RoomTaskUtils.formatTime((int) musicInfo.getDuration()));

			if(!StringUtil.isEmpty(musicInfo.getCopyRightInfo())) {
				uploaderView.setVisibility(View.VISIBLE);
				uploaderView.setText(String.format(LanguageHelper.getString(R.string.ID_MUSIC_COPYRIGHT_TIPS), musicInfo.getCopyRightInfo()));
			} else {
				uploaderView.setVisibility(View.GONE);
			}

			// Music with zero videos gets a grey tint on the video-list button, and any other
			// count clears it. Clearing matters because the holder and its button are reused
			// across rows.
			if(musicInfo.getVideoCount() == 0) {
				videoListButton.setColorFilter(LanguageHelper.getColor(R.color.text_color_black_t50));
			} else {
				videoListButton.clearColorFilter();
			}

			updateFavIcon();

			// getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the adapter is
			// updating. In that case the row is tinted only if the selection is also -1.
			if (listener.getSelection() == getAdapterPosition()){
				itemView.setBackgroundColor(LanguageHelper.getColor(R.color.color_t10));
			}else{
				itemView.setBackgroundColor(LanguageHelper.getColor(R.color.transparent));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both ids select the music, and the row itself was registered as a click target in
			// the constructor.
			case R.id.music_container:
			case R.id.music_btn_layout:
				final MusicSelectedEvent event = new MusicSelectedEvent();
				event.item = searchItem;
				event.from = MusicSelectedEvent.From.SEARCH;
				EventBus.getInstance().post(event);
				if (listener != null)
					listener.setSelection(getAdapterPosition());
				refreshParentList();
				break;
			case R.id.music_video_list:
				reportDetailButtonClick();
				jumpToVideoList();
				break;
			case R.id.music_category_fav:
				reportCollectClick();
				// Only SearchMusicItem carries a favourite flag, so other selectables are reported
				// here but not collected.
				if (!(selectable instanceof SearchMusicItem))
					break;
				final SearchMusicItem collectItem = (SearchMusicItem) selectable;
				// The item and its current flag are captured at tap time. This way the callback
				// changes that exact item even if the holder has been rebound since. The request
				// asks for the opposite of the current state.
				final boolean isFav = collectItem.getExtraInfo().isFavorite();
				ServiceLocator.getMusicCategoryService().collectMusic(RequestTag.fromObject(this), collectItem.getDraftMusicInfo().getMusicId(), !isFav, new MusicDataSource.MusicCollectCallback() {
					@Override
					public void onPostMusicCollectSuccess() {
						applyCollect(collectItem, !isFav);
					}

					@Override
					public void onPostMusicCollectFailure(int errCode) {
						// Failure and timeout both go to the holder's own handlers, which show the
						// same generic error toast.
						SearchMusicViewHolder.this.onPostMusicCollectFailure(errCode);
					}

					@Override
					public void onPostMusicCollectTimeout() {
						SearchMusicViewHolder.this.onPostMusicCollectTimeout();
					}
				});
				break;
		}
	}

	private void jumpToVideoList() {
		// Set to 0 when the music has no videos and to 1 when the video screen opens; it is
		// reported as is_enable.
		int isEnable;
		ShortVideoMusicInfo shortVideoMusicInfo = selectable.getDraftMusicInfo().getShortVideoMusicInfo();
		// With no music info or music id, nothing opens and no event is reported.
		if(shortVideoMusicInfo == null || StringUtil.isEmpty(shortVideoMusicInfo.getMusicId())) {
			return;
		}

		if(shortVideoMusicInfo.getVideoCount() == 0) {
			isEnable = 0;
			// With zero videos, a toast says there are none instead of opening the video screen.
			ToastBuilder.info(LanguageHelper.getString(R.string.ID_MUSIC_NO_VIDEO)).setDuration(5000).show();
		} else {
			isEnable = 1;
			MusicShortVideoActivity.jumpActivity(itemView.getContext(), selectable.getDraftMusicInfo().getMusicId());
			refreshParentList();
		}
		reportDetailClick(isEnable);
	}

	private void reportDetailClick(int isEnable) {
		JSONObject jsonObject = new JSONObject();
		// If put throws a JSONException, it is logged and the event is still sent, possibly with
		// an empty object.
		try {
			jsonObject.put("is_enable", isEnable);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AnalyticsUtil.reportEvent("MUSICSELECTPAGE-DETAILBTN", jsonObject);
	}


	/**
	 * Toggles the flag of whatever item is bound now, unlike the tap path, which uses applyCollect
	 * with the captured item. The event count is 1 when the item becomes a favourite and 0 when it
	 * stops being one.
	 */
	@Override
	public void onPostMusicCollectSuccess() {
		if(selectable instanceof SearchMusicItem) {
			boolean collect = ((SearchMusicItem) selectable).getExtraInfo().isFavorite();
			((SearchMusicItem) selectable).getExtraInfo().setFavorite(!collect);
			updateFavIcon();
			BehaviorInfo behaviorInfo = new BehaviorInfo();
			behaviorInfo.text = ((SearchMusicItem) selectable).getMusicInfo().getMusicId();
			behaviorInfo.count = collect ? 0 : 1;
			EventBus.getInstance().post(behaviorInfo);
		}
	}

	/**
	 * Sets the flag to the requested value rather than toggling, so a repeated success cannot flip
	 * it back. The icon is redrawn only if this holder still shows the same item, while the
	 * behavior event is always posted.
	 */
	private void applyCollect(SearchMusicItem item, boolean favorite) {
		item.getExtraInfo().setFavorite(favorite);
		if (selectable == item) {
			updateFavIcon();
		}
		BehaviorInfo behaviorInfo = new BehaviorInfo();
		behaviorInfo.text = item.getMusicInfo().getMusicId();
		behaviorInfo.count = favorite ? 1 : 0;
		EventBus.getInstance().post(behaviorInfo);
	}

	@Override
	public void onPostMusicCollectFailure(int errCode) {
		ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
	}

	@Override
	public void onPostMusicCollectTimeout() {
		ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
	}

	/**
	 * 刷新音乐列表
	 */
	private void refreshParentList() {
		// Acts only inside MusicCategoryListActivity while its current fragment is
		// MusicCategorySearchListFragmentV2, and then calls saveHistory. In any other host it does
		// nothing.
		if(itemView.getContext() instanceof MusicCategoryListActivity) {
			BaseAppFragment  fragment = ((MusicCategoryListActivity)itemView.getContext()).getmCurrentFragment();
			if(fragment instanceof MusicCategorySearchListFragmentV2) {
				((MusicCategorySearchListFragmentV2) fragment).saveHistory();
			}
		}
	}

	/**
	 * Only SearchMusicItem has a favourite flag; for other items the icon is left as it was.
	 */
	private void updateFavIcon() {
		if(selectable instanceof SearchMusicItem) {
			if (((SearchMusicItem) selectable).getExtraInfo().isFavorite()) {
				favButton.setImageResource(R.drawable.music_category_collection_sel);
			} else {
				favButton.setImageResource(R.drawable.music_category_collection_nor);
			}
		}
	}

	private void reportCollectClick() {
		if(selectable instanceof SearchMusicItem) {
			// The event key is the item's page key plus "-COLLECTBTN", so page key "P" gives
			// "P-COLLECTBTN". category_id carries the item's title and music_id its music id.
			new AnalyticsEventBuilder().setEventKey(((SearchMusicItem) selectable).getPageKey() + "-COLLECTBTN")
					.putAttribute("category_id", ((SearchMusicItem) selectable).getTitle())
					.putAttribute("music_id", ((SearchMusicItem) selectable).getMusicInfo().getMusicId())
					.push();
		}
	}

	private void reportDetailButtonClick() {
		// Same attributes with the "-DETAILBTN" suffix. It is separate from reportDetailClick,
		// which is sent after the video-count check.
		if(selectable instanceof SearchMusicItem) {
			new AnalyticsEventBuilder().setEventKey(((SearchMusicItem) selectable).getPageKey() + "-DETAILBTN")
					.putAttribute("category_id", ((SearchMusicItem) selectable).getTitle())
					.putAttribute("music_id", ((SearchMusicItem) selectable).getMusicInfo().getMusicId())
					.push();
		}
	}
}
