/*
 * Turns drafts stored by the video edit data service into list view models, deletes drafts
 * together with their report records, and upgrades an old draft so that it carries original-audio
 * PCM files. The upgrade path starts at addLocalVideo, which finds the draft by the model's draft
 * id. A local draft is only marked as upgraded. A non-local draft gets a PCM file for each part,
 * audio edit flags, and, at position 0, joined audio paths. All changes are written back in one
 * updateDraft call, and no draft state is kept in this class between calls.
 */
package com.tencent.livemaster.business.shortvideo.edit.logic;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.voov.shortvideo.generate.extractaudio.AudioAxtracting;
import com.tencent.ibg.voov.shortvideo.util.AudioUtils;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;
import com.tencent.livemaster.business.shortvideo.common.model.VideoDraft;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地短视频列表管理
 */

public class DraftRepositoryImpl implements LocalVideoRepository {

    /**
     * Tag for two of the log calls. The other methods pass the same text as a literal, so changing
     * only this field would split the log output.
     */
    private String logTag = "SHORT_VIDEO_DRAFT";


    @Override
    public void removeLocalVideos(List<String> videoIDs) {
        // Each id goes through removeLocalVideo, so the report record is cleared along with every
        // draft, in list order.
        for (int i = 0; i < videoIDs.size(); i++) {
            removeLocalVideo(videoIDs.get(i));
        }
    }

    @Override
    public List<MyLocalShortVideoViewModel> getLocalVideos() {
        List<MyLocalShortVideoViewModel> myLocalVideoList = new ArrayList<>();
        List<VideoDraft> videoDrafts = ServiceLocator.getVideoEditDataService().getAllDrafts();
        // A null result from the service gives an empty list rather than null, so callers can
        // iterate without checking.
        if (videoDrafts == null) return myLocalVideoList;
        for (int i = 0; i < videoDrafts.size(); i++) {
            // Drafts whose save type is 2 are left out of the list. Every other value, including
            // 0, is shown.
            if (videoDrafts.get(i).getVideoSaveType() != 2) {
                MyLocalShortVideoViewModel videoInfo = new MyLocalShortVideoViewModel(111);
                // Both ids take the draft's video id, so a later addLocalVideo that looks up by
                // getDraftId finds this same draft.
                videoInfo.setDraftId(videoDrafts.get(i).getVideoId());
                videoInfo.setVideoId(videoDrafts.get(i).getVideoId());
                videoInfo.setCoverUrl(videoDrafts.get(i).getCoverPath());
                videoInfo.setLocal(videoDrafts.get(i).isLocal());
                videoInfo.setMusicInfo(videoDrafts.get(i).getRecordDraftMusicInfo());
                videoInfo.setDurationMs(videoDrafts.get(i).getDuration());
                videoInfo.setDescription(videoDrafts.get(i).getPublishDesc());
                // Parts are stored as a JSON string on the draft and parsed back into
                // VideoPartInfo objects here.
                videoInfo.setParts(JSONArray.parseArray(videoDrafts.get(i).getVideoPartsPath(), VideoPartInfo.class));
                // The create time shown is the draft's last-modified timestamp.
                videoInfo.setCreateTime(videoDrafts.get(i).getLastModifyTs());
                videoInfo.setLastModifyPage(videoDrafts.get(i).getLastModifyPage());
                myLocalVideoList.add(videoInfo);
            }
        }
        Logger.info(logTag, "queryDraftVideoList size = " + myLocalVideoList.size());
        return myLocalVideoList;
    }

    @Override
    public void removeLocalVideo(String id) {
        ServiceLocator.getVideoEditDataService().deleteDraft(id);
        ShortVideoReport.deleteRecord(id);
    }

    /**
     * Nothing new is inserted here. It loads the stored draft behind the model and upgrades it in
     * place.
     */
    @Override
    public void addLocalVideo(MyLocalShortVideoViewModel output) {
        VideoDraft videoDraft = ServiceLocator.getVideoEditDataService().getDraft(output.getDraftId());
        if (videoDraft == null) {
            Logger.wtf("SHORT_VIDEO_DRAFT", "upgradeDraft err model has removed");
            return;
        }
        Logger.info("SHORT_VIDEO_DRAFT", "upgradeDraft isOriginAudioPartExisted = " + videoDraft.isOriginAudioPartExisted() + " \nisLocal = " + videoDraft.isLocal() + " \nlastMotifyPage = " + videoDraft.getLastModifyPage() + " \nrecordMusicInfo = " + videoDraft.getRecordDraftMusicInfo());

        // The origin-audio flag marks a finished upgrade. Both upgrade paths set it, so a repeat
        // call returns here and creates no new PCM files.
        if (videoDraft.isOriginAudioPartExisted()) return;


        if (videoDraft.isLocal()) {
            upgradeLocalDraft(videoDraft);
        } else {
            upgradeNonLocalDraft(output, videoDraft);
        }
    }

    /**
     * Changes stay in memory until the final updateDraft. The order is: rewrite the parts, set the
     * flags, set the page, set the joined paths, then set the marker.
     */
    private void upgradeNonLocalDraft(MyLocalShortVideoViewModel output, VideoDraft videoDraft) {
        Logger.info("SHORT_VIDEO_DRAFT", "upgradeNonLocalDraft");

        // Replaces the stored parts JSON with the list whose entries now carry their
        // originAudioPath.
        videoDraft.setVideoPartsPath(JSON.toJSONString(buildEmptyAudioParts(output, videoDraft)));
        Logger.info("SHORT_VIDEO_DRAFT", "addEmptyAudioPkg VideoPartsPath = " + videoDraft.getVideoPartsPath());

        updateAudioFlags(videoDraft);
        Logger.info("SHORT_VIDEO_DRAFT", "isEditOriginAudioEnable = " + videoDraft.isEditOriginAudioEnable() + " , isEditBgmAudioEnable = " + videoDraft.isEditBgmAudioEnable());

        // With position 0 and no local path, the page is set to 1 on both the view model and the
        // draft, so the caller's model matches what is saved.
        if (output.getPosition() == 0 && output.getLocalPath() == null) {
            output.setLastModifyPage(1);
            videoDraft.setLastModifyPage(1);
        }
        if (output.getPosition() == 0) {
            // At position 0, a PCM of the whole video's audio is made from the model's local path.
            videoDraft.setJoinOriginAudioPath(createAudioPcmPath(output));
            // 有音乐
            if (output.getMusicInfo() != null) {
                // The background-audio PCM is made only when the model has music info. Otherwise
                // the joined background path keeps its stored value.
                videoDraft.setJoinBgmAudioPath(generateBgmAudioPath(output));
            }
        }
        Logger.info("SHORT_VIDEO_DRAFT", "JoinOriginAudioPath = " + videoDraft.getJoinOriginAudioPath() + " , JoinBgmAudioPath = " + videoDraft.getJoinBgmAudioPath());
        videoDraft.setOriginAudioPartExisted(true);

        ServiceLocator.getVideoEditDataService().updateDraft(videoDraft);
    }

    /**
     * Takes a PCM path for the draft, writes PCM data there from the model's local path, and
     * returns the path.
     */
    private String createAudioPcmPath(MyLocalShortVideoViewModel output) {
        String JoinOriginAudioPackage = ShortVideoFileUtil.generatePcmPath(output.getDraftId());
        // 创建作为一转原始音频的 pcm
        AudioUtils.createPcmFile(output.getLocalPath(), JoinOriginAudioPackage);
        return JoinOriginAudioPackage;
    }

    private String generateBgmAudioPath(MyLocalShortVideoViewModel output) {
        String bgmPath = ShortVideoFileUtil.generatePcmPath(output.getDraftId());
        // 生成作为一转背景音频的 pcm
        int clipped = new AudioAxtracting().clipAudio(output.getLocalPath(),
                0, 0, bgmPath);
        // A non-zero result from clipAudio is only logged. The path is returned either way, so the
        // draft stores it even when clipping failed.
        if (clipped != 0) {
            Logger.info(logTag, "generateBgmAudio failed = " + clipped);
        }
        return bgmPath;
    }

    /**
     * Local drafts keep their parts as they are. Only the marker is set, so addLocalVideo will
     * skip this draft next time.
     */
    private void upgradeLocalDraft(VideoDraft videoDraft) {
        Logger.wtf("SHORT_VIDEO_DRAFT", "upgradeLocalDraft");

        videoDraft.setOriginAudioPartExisted(true);
        ServiceLocator.getVideoEditDataService().updateDraft(videoDraft);
    }

    @NonNull
    private List<VideoPartInfo> buildEmptyAudioParts(MyLocalShortVideoViewModel output, VideoDraft videoDraft) {
        List<VideoPartInfo> videoPartInfoList = JSONArray.parseArray(videoDraft.getVideoPartsPath(), VideoPartInfo.class);
        Logger.verbose("SHORT_VIDEO_DRAFT", "addEmptyAudioPkgIfOld videoPartInfoList = " + videoPartInfoList.toString());
        for (int loop = 0; loop < videoPartInfoList.size(); loop++) {
            // Requests one PCM path for each part from generatePcmPath, using the draft id.
            String originAudio = ShortVideoFileUtil.generatePcmPath(output.getDraftId());
            // 创建作为原始音频的 pcm
            AudioUtils.createPcmFile(videoPartInfoList.get(loop).getPath(), originAudio);
            // The parsed list is changed in place and returned, and the caller serializes it back
            // into the draft.
            videoPartInfoList.get(loop).setOriginAudioPath(originAudio);
        }
        return videoPartInfoList;
    }

    /**
     * Exactly one of the two edit flags ends up true. With recorded music, the background track is
     * editable and the original is not; without it, the reverse.
     */
    private void updateAudioFlags(VideoDraft videoDraft) {
        if (videoDraft.getRecordDraftMusicInfo() != null) {
            videoDraft.setEditBgmAudioEnable(true);
            videoDraft.setEditOriginAudioEnable(false);
        } else {
            videoDraft.setEditBgmAudioEnable(false);
            videoDraft.setEditOriginAudioEnable(true);
        }
    }
}
