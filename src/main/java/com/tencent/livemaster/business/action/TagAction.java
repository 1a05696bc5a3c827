/*
 * Opens a tag page chosen by tab_index. Tab 1 opens the live list and tab 2 a user short video tab
 * page. Tab 0 opens a short video page whose kind depends on the tag type requested through the
 * tag ops API. Each jump checks for a null context first, and perform returns true whether or not
 * anything opened.
 */
package com.tencent.livemaster.business.action;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ibg.tcbusiness.action.ActionCallback;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.home.ui.tag.TagLiveActivity;
import com.tencent.livemaster.business.home.ui.tag.TagUserShortVideoActivity;
import com.tencent.livemaster.business.shortvideo.tag.ops.request.TagOpsApi;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.TagOPSShortVideoSwipeTabActivity;
import com.tencent.livemaster.business.shortvideo.tag.ops.ui.TagUserShortVideoSwipeTabActivity;

public class TagAction extends BaseAction{
    @Override
    public boolean perform(String action, final Object params, final Context context, ActionCallback callback) {
        final String tag = getString(params, "tag");
        final String bgUrl = getString(params, "bg_url");
        String index = getString(params, "tab_index");
        // With no tab_index, "1" is used and tabIndex is 1, so a bare tag opens the live list; "0"
        // gives 0.
        int tabIndex = Integer.valueOf(TextUtils.isEmpty(index) ? String.valueOf(1) : index);
        switch (tabIndex) {
            case 0:
                // 有网络时先查询标签类型再决定打开哪个页面
                if (!NetworkUtil.isNetworkConnected()) {
                    if (null != context) {
                        TagOPSShortVideoSwipeTabActivity.jumpActivity(context, tag, bgUrl, 0);
                    }
                } else {
                    // The jump happens later, in this callback, after perform has already returned
                    // true.
                    ServiceLocator.getTagOpsApi().requestTagType(tag, new TagOpsApi.TagTypeCallback() {
                        @Override
                        public void onTypeReceived(int type) {
                            // Any type other than 1 or 2 opens the plain user page, which gets no
                            // background URL.
                            switch (type) {
                                case 1:
                                    if (null != context) {
                                        TagOPSShortVideoSwipeTabActivity.jumpActivity(context, tag, bgUrl, 0);
                                    }
                                    break;
                                case 2:
                                    if (null != context) {
                                        TagUserShortVideoSwipeTabActivity.jumpActivity(context, tag, bgUrl, 0);
                                    }
                                    break;
                                default:
                                    if (null != context) {
                                        TagUserShortVideoActivity.jumpActivity(context, tag, "", 0);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(int errCode) {
                            if (null != context) {
                                TagOPSShortVideoSwipeTabActivity.jumpActivity(context, tag, bgUrl, 0);
                            }
                        }

                        @Override
                        public void onTimeout() {
                            if (null != context) {
                                TagOPSShortVideoSwipeTabActivity.jumpActivity(context, tag, bgUrl, 0);
                            }
                        }
                    });
                }
                break;
            case 1:
                if (null != context) {
                    TagLiveActivity.jumpActivity(context, tag);
                }
                break;
            case 2:
                if (null != context) {
                    TagUserShortVideoSwipeTabActivity.jumpActivity(context, tag, bgUrl, 0);
                }
                break;
            // Any other tab value opens nothing.
            default:
                break;

        }
        return true;
    }
}
