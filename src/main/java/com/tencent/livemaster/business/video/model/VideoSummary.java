/*
 * Reduces a video record to summary fields, built from either a summary message or a full record
 * info message. Each constructor copies its fields once, and nothing changes them afterwards. The
 * info form turns its numeric video id into a string, so both forms give the same id type.
 */
package com.tencent.livemaster.business.video.model;

import com.tencent.ibg.livemaster.pb.PBVideoRecordElement;

public class VideoSummary {
  private String videoId;
  private String coverId;
  private String roomImgId;
  private String title;
  private int anchorId;
  private int liveStartTs;
  private int viewCount;

  public VideoSummary(PBVideoRecordElement.VideoRecordSummary summary) {
    videoId = summary.video_id.get();
    coverId = summary.cover_id.get();
    roomImgId = summary.room_img_id.get();
    title = summary.title.get();
    anchorId = summary.anchor_id.get();
    liveStartTs = summary.live_start_ts.get();
    viewCount = summary.view_count.get();
  }

  public VideoSummary(PBVideoRecordElement.VideoRecordInfo info) {
    // String concatenation gives the decimal text of the id; for example, 42 becomes "42".
    videoId = "" + info.video_id.get();
    coverId = info.screenshot_id.get();
    roomImgId = info.room_img_id.get();
    // The title comes from the record's description field.
    title = info.string_description.get();
    anchorId = info.anchor_id.get();
    liveStartTs = info.live_start_ts.get();
    // Reads view_count, not the total_view_count field that the replay classes use.
    viewCount = info.view_count.get();
  }

  public String getVideoId() {
    return videoId;
  }

  public String getCoverId() {
    return coverId;
  }

  public String getTitle() {
    return title;
  }

  public int getAnchorId() {
    return anchorId;
  }

  public int getLiveStartTs() {
    return liveStartTs;
  }

  public int getViewCount() {
    return viewCount;
  }
}
