/*
 * Loads sticker tabs from the server, caches them, and records where the user's current sticker
 * sits. The first successful response is parsed into one MultiTabGroup per tab, each ending with
 * an empty item, and kept in tabGroups. Later calls return that cache without a request. While
 * building, and again when serving the cache with no saved position, the page and position of the
 * sticker matching the stored material id are written to StoreManager under STICKER_PAGE and
 * STICKER_POSITION.
 */
package com.tencent.livemaster.business.shortvideo.record.logic;

import android.content.Context;

import com.tencent.ibg.livemaster.pb.PBTabSticker;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.ibg.voov.livecore.base.TaggedRequestManager;
import com.tencent.ibg.voov.livecore.qtx.account.AccountSessionImpl;
import com.tencent.ibg.voov.livecore.qtx.utils.LocaleUtil;
import com.tencent.ibg.voov.livecore.qtx.utils.StoreManager;
import com.tencent.livemaster.business.base.callback.Callback2;
import com.tencent.livemaster.business.beauty.util.BeautyPrefs;
import com.tencent.livemaster.business.live.plugin.mutiltabplugin.MultiTabGroup;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.util.ArrayList;
import java.util.List;

public class StickerTabLoader extends TaggedRequestManager implements MultiTabLoader {

    /**
     * Empty until a response succeeds, so every call sends a request until then; once filled it is
     * not refreshed here.
     */
    private ArrayList<MultiTabGroup<TabItem>> tabGroups = new ArrayList<>();

    @Override
    public int requestTabs(Context context, final Callback2<ArrayList<MultiTabGroup<TabItem>>> callback) {
        // A cached list skips the request, calls onSuccess synchronously and returns 0.
        if (tabGroups!=null && tabGroups.size()>0) {
            restoreSelectedSticker(tabGroups);
            callback.onSuccess(tabGroups);
            return 0;
        }
        PBTabSticker.GetTabStickerListReq request = new PBTabSticker.GetTabStickerListReq();
        request.client_type.set(401);
        request.lang.set(LocaleUtil.getLocaleTag());
        request.user_id.set((int) AccountSessionImpl.getInstance().getUid());
        // The value from sendRequest goes back to the caller unchanged; all outcomes reach the
        // caller through callback.
        return sendRequest(
                request,
                65290,
                60,
                RequestTag.fromObject(context),
                new ResponseCallback() {
                    @Override
                    public void onData(byte[] buff) {
                        PBTabSticker.GetTabStickerListRsp pb = new PBTabSticker.GetTabStickerListRsp();
                        try {
                            // A parse failure is printed and reported to the callback through
                            // onError.
                            pb.mergeFrom(buff);
                            int error = pb.ret_info.err_code.get();
                            // A non-zero err_code goes to onError as its decimal string and leaves
                            // the cache empty, so the next call requests again.
                            if (error != 0) {
                                callback.onError(String.valueOf(pb.ret_info.err_code.get()));
                            } else {
                                tabGroups = buildTabGroups(pb.tab_item.get());
                                callback.onSuccess(tabGroups);
                            }
                        } catch (InvalidProtocolBufferMicroException e) {
                            e.printStackTrace();
                            callback.onError(e.toString());
                        }
                    }

                    @Override
                    public void onError(int error) {
                        if (callback != null) {
                            callback.onError(String.valueOf(error));
                        }
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                }
        );
    }

    private ArrayList<MultiTabGroup<TabItem>> buildTabGroups(List<PBTabSticker.StickerTabItem> stickerTabItems) {
        ArrayList<MultiTabGroup<TabItem>> result = new ArrayList<>();
        // The stored material id is compared with every sticker while the groups are built.
        String currentMaterialId = BeautyPrefs.getStickerMaterial();
        for (int i=0; i<stickerTabItems.size(); ++i) {
            PBTabSticker.StickerTabItem item = stickerTabItems.get(i);
            ArrayList<PBTabSticker.StickerBaseInfo> list = (ArrayList<PBTabSticker.StickerBaseInfo>) item.sticker_info.get();
            PBTabSticker.StickerTabInfo info = item.tab_info.get();
            ArrayList<TabItem> items = new ArrayList<>();
            for (int j=0; j<list.size(); ++j) {
                PBTabSticker.StickerBaseInfo baseInfo = list.get(j);
                items.add(new TabItem(
                        baseInfo.sticker_id.get(),
                        baseInfo.material_id.get(),
                        baseInfo.res_url.get(),
                        baseInfo.cover_url.get(),
                        baseInfo.name.get()
                ));

                // A match stores page i and position j, so the third sticker on the second tab
                // stores 1 and 2; if several stickers share the id, the last one wins.
                if (currentMaterialId.equals(baseInfo.material_id.get())) {
                    StoreManager.putInt("STICKER_PAGE", i);
                    StoreManager.putInt("STICKER_POSITION", j);
                }
            }
            //每个分页末尾追加一个空贴纸项
            TabItem no_effect = new TabItem();
            // The empty item goes last, so its position equals the tab's sticker count, and it
            // starts selected.
            no_effect.selected = true;
            items.add(no_effect);
            // Name, flag and tab id come from the tab info; 1 and 5 are passed as fixed values.
            result.add(new MultiTabGroup<>(
                    info.name.get(),
                    items,
                    1,
                    info.flag.get(),
                    5,
                    info.tab_id.get()
            ));
        }
        return result;
    }

    private void restoreSelectedSticker(ArrayList<MultiTabGroup<TabItem>> tabGroups) {
        String currentMaterialId = BeautyPrefs.getStickerMaterial();
        // Nothing happens when no material id is stored, or when both saved indices already exist.
        if (!StringUtil.isEmpty(currentMaterialId)) {
            int page_index = StoreManager.getInt("STICKER_PAGE", -1);
            int select_index = StoreManager.getInt("STICKER_POSITION", -1);
            if (page_index < 0 || select_index < 0) {
                // 如果在本地找不到对应的贴纸分页信息，效率不高的遍历比对，只实现恢复贴纸使用痕迹的作用
                for (int i=0; i<tabGroups.size(); ++i) {
                    ArrayList<MultiTabLoader.TabItem> items = tabGroups.get(i).getItems();
                    for (int j=0; j<items.size(); ++j) {
                        if (currentMaterialId.equals(items.get(j).url)) {
                            StoreManager.putInt("STICKER_PAGE", i);
                            StoreManager.putInt("STICKER_POSITION", j);
                            return;
                        }
                    }
                }
            }
        }
    }

}
