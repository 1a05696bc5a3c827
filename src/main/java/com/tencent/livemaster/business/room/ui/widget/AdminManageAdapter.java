/*
 * Lists room admins in a RecyclerView and lets each row's button send a setRoomAdmin request, with
 * the flag false, for that row's user. Rows are drawn by AdminManageViewHolder from AdminItem
 * entries kept in the items list inherited from BaseLiveAdapter. When the service reports
 * onAdminSet, the row is removed and the optional AdminChangeListener hears onAdminListChanged.
 * Requests are tagged with this adapter so onRelease can cancel them by tag.
 */
package com.tencent.livemaster.business.room.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.autofitsize.AutoFitTextView;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.live.room.admin.RoomOperations;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.room.listener.AdminChangeListener;
import com.tencent.livemaster.business.room.model.AdminItem;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

public class AdminManageAdapter extends BaseLiveAdapter {

    /**
     * Optional; after clearListener it is null and list changes are not reported to anyone.
     */
    private AdminChangeListener listener;

    public AdminManageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdminManageViewHolder(inflater.inflate(R.layout.item_view_admin_manage_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every entry in the inherited items list must be an AdminItem, or this cast throws.
        final AdminItem item = ((AdminItem) items.get(position));
        ((AdminManageViewHolder) holder).bind(item);
        AutoFitTextView changeAdminBtn = holder.itemView.findViewById(R.id.change_admin_button);
        // A new click listener is set on every bind, so a recycled row's button always acts on the
        // item bound last.
        changeAdminBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceLocator.getRoomOperations().setRoomAdmin(RequestTag.fromObject(AdminManageAdapter.this),
                        item.getUin(), item.getRoomId(), item.getSubRoomId(), item.getAnchorId(), false,
                        new RoomOperations.VolumeCallback() {
                            @Override
                            public void onAdminSet(boolean isAdmin) {
                                // The position is looked up again rather than reusing the bind
                                // position, because earlier removals may have shifted rows;
                                // indexOf gives -1 when the item is already gone, so a repeated
                                // callback removes nothing.
                                int currentPos = items.indexOf(item);
                                if (currentPos >= 0) {
                                    removeItemAt(currentPos);
                                }
                                if (listener != null) {
                                    listener.onAdminListChanged();
                                }
                            }

                            @Override
                            public void onSetAdminFailed(int errorCode) {

                            }

                            @Override
                            public void onComplete() {
                                ToastBuilder.error(LanguageHelper.getString(R.string.ID_COMMON_OPERATE_FAILED)).show();
                            }
                        });
            }
        });
    }

    public void setListener(AdminChangeListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        // Cancels, on the live room service, requests that carry this adapter's tag.
        ServiceLocator.getLiveRoomService().cancelByTag(RequestTag.fromObject(AdminManageAdapter.this));
    }
}
