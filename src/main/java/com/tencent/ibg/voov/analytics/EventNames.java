/*
 * Central list of analytics event and page names as string constants, grouped by screen or
 * feature. Each value is its field name in lower case, with a single exception noted below.
 * Because callers get only the string, renaming a field leaves the reported name unchanged while
 * editing a value changes it.
 */
package com.tencent.ibg.voov.analytics;

public class EventNames {

  // Audio Cut
  public static String START_RECORD_WITH_VIDEO_BGM = "start_record_with_video_bgm";
  /**
   * The first two names cover recording and publishing with a video's soundtrack; the rest share
   * the music_cut prefix, so a music_cut prefix filter selects exactly those four.
   */
  public static String PUBLISH_VIDEO_WITH_VIDEO_BGM = "publish_video_with_video_bgm";
  public static String MUSIC_CUT_CANCEL = "music_cut_cancel";
  public static String MUSIC_CUT_COMPLETE = "music_cut_complete";
  public static String MUSIC_CUT_VIDEO_SELECT = "music_cut_video_select";
  public static String MUSIC_CUT_LOCAL_TAB_CLICK = "music_cut_local_tab_click";

  // Record and Editor
  public static String RECORD_START_RECORD = "record_start_record";
  /**
   * This group mixes record_, merge_, publish_, generate_ and at_ prefixes, so filtering on
   * record_ alone misses most actions of the same flow.
   */
  public static String RECORD_MERGE_BTN_CLICK = "record_merge_btn_click";
  /**
   * Holds exactly the value of the field above, so code using either field produces one
   * indistinguishable event; it is the only constant whose value is not its own lower-cased name.
   */
  public static String RECORD_MERGE_BTN_CLICK_ALT = "record_merge_btn_click";
  public static String MERGE_RECORD_ORIGIN_SWITCH_CLICK = "merge_record_origin_switch_click";
  public static String PUBLISH_VOLUME_CLICK = "publish_volume_click";
  public static String PUBLISH_PUBLISH_VIDEO = "publish_publish_video";
  public static String PUBLISH_SAVE_DRAFT = "publish_save_draft";
  public static String GENERATE_VIDEO_CLICK = "generate_video_click";
  public static String AT_FRIEND_CLICK = "at_friend_click";
  public static String PUBLISH_ORIGIN_AUDIO_SWITCH_CLICK = "publish_origin_audio_switch_click";
  public static String RECORD_TIMER_BOTTON = "record_timer_botton";
  public static String RECORD_FIXEDPOINT_RECORD = "record_fixedpoint_record";
  public static String PUBLISH_COVER_CHOOSE_CLICK = "publish_cover_choose_click";
  public static String PUBLISH_COVER_CHOOSE_SUCC = "publish_cover_choose_succ";

  /**
   * This unheaded block uses prefixes video_play, albumpage, shortvideo_album,
   * shortvideo_albumcard and myfavourites; shortvideo_album_ and shortvideo_albumcard_ differ only
   * by an underscore, so exact matching is needed to separate card events from album events.
   */
  public static String VIDEO_PLAY_IMITATE = "video_play_imitate";
  public static String ALBUMPAGE_COLLECT_BUTTON = "albumpage_collect_button";
  public static String ALBUMPAGE_VIDEO_DETAIL = "albumpage_video_detail";
  public static String SHORTVIDEO_ALBUM_DETAIL_BUTTON = "shortvideo_album_detail_button";
  public static String SHORTVIDEO_ALBUM_INDEX_BUTTON = "shortvideo_album_index_button";
  public static String SHORTVIDEO_ALBUM_CARD_CLOSE = "shortvideo_album_card_close";
  public static String SHORTVIDEO_ALBUMCARD_COLLECT_BUTTON = "shortvideo_albumcard_collect_button";
  public static String SHORTVIDEO_ALBUMCARD_DETAIL_BUTTON = "shortvideo_albumcard_detail_button";
  public static String SHORTVIDEO_ALBUMCARD_SHARE = "shortvideo_albumcard_share";
  public static String ALBUMPAGE_SHARE = "albumpage_share";
  public static String SHORTVIDEO_ALBUM_DISAPPEAR = "shortvideo_album_disappear";
  public static String SHORTVIDEO_ALBUM_AUTO_SWITCH = "shortvideo_album_auto_switch";
  public static String MYFAVOURITES_ALBUM_DETAIL = "myfavourites_album_detail";
  public static String MYFAVOURITES_MUSIC_TAB = "myfavourites_music_tab";
  public static String MYFAVOURITES_MUSIC_PLAY = "myfavourites_music_play";
  public static String SHORTVIDEO_ALBUM_BUTTON_APPEAR = "shortvideo_album_button_appear";

  // AT
  public static String VIDEO_COMMENT_AT = "video_comment_at";
  /**
   * video_comment_at also begins with the video_comment prefix used by the Video Detail group, so
   * a prefix filter on that group catches this mention event too.
   */
  public static String PUBLISH_DESCRIPTION_AT = "publish_description_at";

  //DNS
  public static String QUERY_HTTPDNS = "query_httpdns";
  /**
   * query_httpdns and httpdns_change put httpdns at opposite ends, so no single prefix matches
   * both, and dns_hijacked matches neither.
   */
  public static String HTTPDNS_CHANGE = "httpdns_change";
  public static String DNS_HIJACKED = "dns_hijacked";

  //MainFrame
  public static String HOME_TABBAR_HOME = "home_tabbar_home";
  /**
   * Names read page, then area, then target, e.g. home_toptab_follow is the follow entry in the
   * home page's top tabs; tab bar entries repeat the page name, as in me_tabbar_me.
   */
  public static String HOME_TOPTAB_RCM = "home_toptab_rcm";
  public static String HOME_TOPTAB_FOLLOW = "home_toptab_follow";
  public static String HOME_NAVBAR_SEARCH = "home_navbar_search";
  public static String DISCOVER_TABBAR_DISCOVER = "discover_tabbar_discover";
  public static String DISCOVER_NAVBAR_SEARCH = "discover_navbar_search";
  public static String DISCOVER_BANNER_TAP = "discover_banner_tap";
  public static String DISCOVER_BANNER_EXPOSURE = "discover_banner_exposure";
  public static String DISCOVER_MORE = "discover_more";
  public static String DISCOVER_VIDEO = "discover_video";
  public static String MESSAGE_TABBAR_MESSAGE = "message_tabbar_message";
  public static String MESSAGE_NAVBAR_RIGHT = "message_navbar_right";
  public static String ME_TABBAR_ME = "me_tabbar_me";
  public static String ME_NAVBAR_SHARE = "me_navbar_share";
  public static String ME_NAVBAR_MORE = "me_navbar_more";
  public static String ME_HEADER_FOLLOWER = "me_header_follower";
  public static String ME_HEADER_FOLLOWING = "me_header_following";
  public static String ME_HEADER_FAVOURITE = "me_header_favourite";

  //User Page
  public static String USER_NAVBAR_SHARE = "user_navbar_share";
  /**
   * Mirrors ME_HEADER_FOLLOWER and ME_HEADER_FOLLOWING with a user_ prefix, and adds follow and
   * cancelfollow as two separate events instead of one event with a state value.
   */
  public static String USER_NAVBAR_MORE = "user_navbar_more";
  public static String USER_HEADER_FOLLOWER = "user_header_follower";
  public static String USER_HEADER_FOLLOWING = "user_header_following";
  public static String USER_HEADER_PRIVATE = "user_header_private";
  public static String USER_HEADER_FOLLOW = "user_header_follow";
  public static String USER_HEADER_CANCELFOLLOW = "user_header_cancelfollow";

  //VideoEntry Page
  public static String VIDEOENTRY_TABBAR_RECORD = "videoentry_tabbar_record";
  /**
   * All six use the videoentry_ prefix, so VIDEOENTRY_RECORD_DUET and VIDEOENTRY_RECORD_MIRROR
   * stay distinct from VIDEO_DUET and VIDEO_MIRROR in the last group.
   */
  public static String VIDEOENTRY_TAG_RECORD = "videoentry_tag_record";
  public static String VIDEOENTRY_MUSIC_RECORD = "videoentry_music_record";
  public static String VIDEOENTRY_VIDEO_MIRROR = "videoentry_video_mirror";
  public static String VIDEOENTRY_RECORD_MIRROR = "videoentry_record_mirror";
  public static String VIDEOENTRY_RECORD_DUET = "videoentry_record_duet";

  //Splash Page
  public static String SPLASH_SKIP = "splash_skip";
  /**
   * These stay distinct from the bare SPLASH name in the last group, which has no suffix.
   */
  public static String SPLASH_END = "splash_end";
  public static String SPLASH_ACTION = "splash_action";

  //Tag Page
  public static String TAG_SHARE = "tag_share";
  /**
   * Pairs with LIVE_RANK_CURRENT and LIVE_RANK_ALL further down, which use all where this pair
   * uses history.
   */
  public static String TAG_RANK_CURRENT = "tag_rank_current";
  public static String TAG_RANK_HISTORY = "tag_rank_history";

  //Music Page
  public static String MUSIC_FAVOURITE = "music_favourite";
  /**
   * The music_ names are a separate set from the video_music_ ones below, and music_play is a
   * different event from myfavourites_music_play.
   */
  public static String MUSIC_SHARE = "music_share";
  public static String MUSIC_PLAY = "music_play";
  public static String MUSIC_NICKNAME = "music_nickname";
  public static String MUSIC_JOOX = "music_joox";
  public static String MUSIC_VIDEO = "music_video";

  //Video Music Page
  public static String VIDEO_MUSIC_SEARCH = "video_music_search";
  /**
   * VIDEO_MUSIC_ANIMATION, VIDEO_MUSIC_TITLE, VIDEO_MUSIC_HOTMUSIC and VIDEO_MUSIC_LIBRARY share
   * this video_music_ prefix, so a prefix filter spans three groups.
   */
  public static String VIDEO_MUSIC_BACK = "video_music_back";
  public static String VIDEO_MUSIC_CATEGORY = "video_music_category";
  public static String VIDEO_MUSIC_FAVOURITE = "video_music_favourite";
  public static String VIDEO_MUSIC_DETAIL = "video_music_detail";
  public static String VIDEO_MUSIC_EDIT = "video_music_edit";
  public static String VIDEO_MUSIC_CANCEL = "video_music_cancel";
  public static String VIDEO_MUSIC_CONFIRM = "video_music_confirm";

  //Share Page
  public static String SHARE_FACEBOOK = "share_facebook";
  /**
   * The share_ prefix also covers download, report and notinterested, which are not share
   * destinations.
   */
  public static String SHARE_INSTAGRAM = "share_instagram";
  public static String SHARE_LINE = "share_line";
  public static String SHARE_WHATSAPP = "share_whatsapp";
  public static String SHARE_WECHAT = "share_wechat";
  public static String SHARE_MOMENTS = "share_moments";
  public static String SHARE_GOOGLE = "share_google";
  public static String SHARE_COPY = "share_copy";
  public static String SHARE_MORE = "share_more";
  public static String SHARE_DOWNLOAD = "share_download";
  public static String SHARE_REPORT = "share_report";
  public static String SHARE_NOTINTERESTED = "share_notinterested";

  //Video Detail Page
  public static String VIDEO_PLAY_COMMENTBTN = "video_play_commentbtn";
  /**
   * VIDEO_LIKE and VIDEO_UNLIKE are separate events, like the follow pair on the user page; the
   * comment like, avatar, reply and publish names extend the video_comment prefix.
   */
  public static String VIDEO_AVATAR = "video_avatar";
  public static String VIDEO_NICKNAME = "video_nickname";
  public static String VIDEO_FOLLOW = "video_follow";
  public static String VIDEO_TAG = "video_tag";
  public static String VIDEO_MUSIC_ANIMATION = "video_music_animation";
  public static String VIDEO_MUSIC_TITLE = "video_music_title";
  public static String VIDEO_COMMENT = "video_comment";
  public static String VIDEO_LIKE = "video_like";
  public static String VIDEO_UNLIKE = "video_unlike";
  public static String VIDEO_SHARE = "video_share";
  public static String VIDEO_COMMENT_LIKE = "video_comment_like";
  public static String VIDEO_COMMENT_AVATAR = "video_comment_avatar";
  public static String VIDEO_COMMENT_REPLY = "video_comment_reply";
  public static String VIDEO_COMMENT_PUBLISH = "video_comment_publish";

  //Other Page
  public static String SPLASH = "splash";
  /**
   * Values here name pages without an action verb, e.g. home_follow_video beside the action
   * home_toptab_follow; many reuse a prefix from the action groups, so matches should use the full
   * value.
   */
  public static String LOGIN = "login";
  public static String VIDEO_DETAIL = "video_detail";
  public static String TAG_RECOMMEND = "tag_recommend";
  public static String TAG_LATEST = "tag_latest";
  public static String TAG_UGC = "tag_ugc";
  public static String HOME_FEATURE = "home_feature";
  public static String HOME_FOLLOW_VIDEO = "home_follow_video";
  public static String HOME_FOLLOW_REPLAY = "home_follow_replay";
  public static String DISCOVER_LIVE = "discover_live";
  public static String MESSAGE_PRIVATE = "message_private";
  public static String MESSAGE_NOTIFICATION = "message_notification";
  public static String MESSAGE_SYSTEM = "message_system";
  public static String ME_VIDEO = "me_video";
  public static String ME_LIKE = "me_like";
  public static String ME_DRAFT = "me_draft";
  public static String FAVOURITE_PLAYLIST = "favourite_playlist";
  public static String FAVOURITE_MUSIC = "favourite_music";
  public static String USER_VIDEO = "user_video";
  public static String USER_LIKE = "user_like";
  public static String USER_REPLAY = "user_replay";
  public static String FOLLOWING = "following";
  public static String FOLLOWER = "follower";
  public static String SEARCH = "search";
  public static String LIVE_PREPARE = "live_prepare";
  public static String LIVE_ANCHOR = "live_anchor";
  public static String LIVE_VISITOR = "live_visitor";
  public static String LIVE_END = "live_end";
  public static String LIVE_RANK_CURRENT = "live_rank_current";
  public static String LIVE_RANK_ALL = "live_rank_all";
  public static String REPLAY_DETAIL = "replay_detail";
  public static String RANK_GIFT_DAILY = "rank_gift_daily";
  public static String RANK_GIFT_ALL = "rank_gift_all";
  public static String RANK_COIN_DAILY = "rank_coin_daily";
  public static String RANK_COIN_ALL = "rank_coin_all";
  public static String RANK_LIKE_DAILY = "rank_like_daily";
  public static String RANK_LIKE_ALL = "rank_like_all";
  public static String VIDEO_RECORD = "video_record";
  public static String VIDEO_MIRROR = "video_mirror";
  public static String VIDEO_DUET = "video_duet";
  public static String VIDEO_PREVIEW = "video_preview";
  public static String VIDEO_ADD_TAG = "video_add_tag";
  public static String VIDEO_MUSIC_HOTMUSIC = "video_music_hotmusic";
  public static String VIDEO_MUSIC_LIBRARY = "video_music_library";
  public static String UPLOAD_LOCAL_VIDEO = "upload_local_video";
  public static String UPLOAD_LOCAL_IMAGE = "upload_local_image";
  public static String ACCOUNT = "account";
  public static String SETTING = "setting";
  public static String PROFILE_EDIT = "profile_edit";
  public static String ME_LIVE = "me_live";
  public static String VIDEO_UPLOAD_BLOCK = "video_upload_block";
  public static String VIDEO_UPLOAD_TOTAL = "video_upload_total";
}
