/*
 * Renders the row that lets the user drop the music attached to a draft, sharing draft state and
 * the music player with its host MusicListAdapter2. The checkbox is shown only while the host
 * holds no draft music with a non-empty id. Tapping the row clears the draft music, releases the
 * player and posts a DraftMusicSelection on the event bus.
 */
package com.tencent.livemaster.business.shortvideo.music.ui.category;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.ibg.voov.livecore.qtx.eventbus.EventBus;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.shortvideo.common.model.DraftMusicInfo;
import com.tencent.livemaster.business.shortvideo.music.logic.DraftMusicSelection;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicPlayer;
import com.tencent.livemaster.business.shortvideo.music.ui.MusicListAdapter2;
import com.tencent.livemaster.business.shortvideo.music.ui.model.MusicItemViewModel;

public class MusicDraftViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, MusicCategoryBinder {
	private ImageView checkBox;
	private MusicListAdapter2 host;
	private MusicPlayer musicController;

	public MusicDraftViewHolder(View itemView, MusicListAdapter2 adapter) {
		super(itemView);
		checkBox = itemView.findViewById(R.id.music_checkbox);
		itemView.setOnClickListener(this);
		host = adapter;
		// The player is fetched once here, so the holder keeps the one the adapter returned when
		// the holder was created.
		musicController = host.getMusicPlayer();
	}

	@Override
	public void bindItem(MusicItemViewModel items) {
		if(host.getDraftMusic() != null && !TextUtils.isEmpty(host.getDraftMusic().getMusicId())) {
			checkBox.setVisibility(View.GONE);
		} else {
			checkBox.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The checkbox is shown right away instead of waiting for a rebind to reflect the cleared
		// draft.
		checkBox.setVisibility(View.VISIBLE);
		host.setDraftMusic((DraftMusicInfo) null);
		musicController.release();
		DraftMusicSelection selection = new DraftMusicSelection();
		// The posted source type is taken from getSourceType() after the draft music is cleared.
		selection.sourceType = host.getSourceType();
		EventBus.getInstance().post(selection);
	}
}
