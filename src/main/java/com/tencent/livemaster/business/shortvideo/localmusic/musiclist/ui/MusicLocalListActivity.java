/*
 * Lists local songs from the local music service, lets the user select one and uploads it behind a
 * progress dialog. initViews decides whether to show a scanning dialog and poll the list every two
 * seconds; onRefresh asks the service for the list, and onLoadMusicListSuccess replaces the
 * adapter contents and clears the selection. The publish menu item checks network and selection
 * before uploadMusic starts a tagged request, and the upload callbacks update the dialog, reset
 * the uploading flag and finish the screen on success.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.musiclist.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.NetworkUtil;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.uilibrary.divider.decoration.DividerBuilder;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.base.BasePullListViewActivity;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.MusicUploader;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.live.uikit.plugin.base.BaseLiveAdapter;

import java.io.File;
import java.util.List;

public class MusicLocalListActivity extends BasePullListViewActivity implements MusicUploader.MusicListListener, MusicUploader.UploadListener, OnItemSelectedListener,LoadingDialog.OnCloseListener {
    private MusicLocalAdapter adapter;
    /**
     * Blocks a second upload; set just before requestUpload and cleared by the success, failure,
     * timeout and cancel callbacks and by closing the progress dialog.
     */
    private boolean uploading = false;
    /**
     * Row most recently tapped; it may be deselected, so publishing also checks isSelected.
     * Cleared when a new list arrives.
     */
    private MusicItem selectedMusic;
    /**
     * Previous tapped row, compared by reference to tell a repeat tap, which toggles, from a tap
     * on another row.
     */
    private MusicItem lastSelectedMusic;
    /**
     * Created only in initViews when the service reports isUploading; null otherwise, hence the
     * null checks.
     */
    LoadingDialog scanDialog;

    public static void jumpActivity(Context context){
        Intent intent = new Intent(context,MusicLocalListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void initIntentData() {

    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_music_upload_list;
    }
    @Override
    protected void initViews() {
        super.initViews();
        setupToolbar(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_CHOOSE));
        recyclerView.addItemDecoration(new DividerBuilder(this).setHeight(LanguageHelper.getDimension(R.dimen.dimen_list_divider))
                .withDefaults().setColor(LanguageHelper.getColor(R.color.text_color_super_deep_gray)).setLeftOffset(LanguageHelper.getDimension(R.dimen.dimen_4a)).build());
        refreshLayout.resetState();
        if(emptyView!=null){
            emptyView.setEmptyText(LanguageHelper.getString(R.string.ID_PROFILE_NO_CONTENT));
        }
        // When the service reports isUploading, a closable scanning dialog covers the list and the
        // empty view stays hidden until polling finds items; closing this dialog only dismisses
        // it.
        if(ServiceLocator.getLocalMusicService().isUploading()){
            scanDialog = new LoadingDialog(this, true);
            recyclerView.setShowEmptyView(false);

            if(scanDialog!=null){
                scanDialog.show();
                scanDialog.showCloseButton();
                scanDialog.setTitle(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_SCANING));
                scanDialog.setOnCloseListener(new LoadingDialog.OnCloseListener() {
                    @Override
                    public void onClickCloseBtn() {
                        scanDialog.dismiss();
                    }
                });
            }
            ServiceLocator.getLocalMusicService().cancel();
            scheduleRefresh();
        }else{
            ServiceLocator.getLocalMusicService().cancel();
        }
    }
    // Reloads the list every two seconds until the scan has found items
    private void scheduleRefresh(){
        // Each run re-posts itself after 2000 ms until the adapter holds items or the activity is
        // no longer alive; the count is read right after onRefresh returns.
        TaskExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                if (!isAlive()) {
                    return;
                }
                onRefresh();
                // Once items exist the empty view is re-enabled and the scanning dialog closed,
                // which ends the polling.
                if(adapter!=null && adapter.getItemCount()>0){
                    if(recyclerView!=null){
                        recyclerView.setShowEmptyView(true);
                    }
                    if(scanDialog!=null){
                        scanDialog.dismiss();
                    }
                }else{
                    scheduleRefresh();
                }

            }
        },2000);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_upload_music, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Checks run in order: network, a tapped row, and that the row is still selected; each
        // failure shows a warning and returns without uploading.
        switch (item.getItemId()) {
            case R.id.my_music_publish_btn:
                if (!NetworkUtil.isNetworkConnected()) {
                    ToastBuilder.warning(LanguageHelper.getString(R.string.ID_COMMON_NETWORK_ERROR)).show();
                    return super.onMenuItemClick(item);
                }
                if(selectedMusic==null){
                    ToastBuilder.warning(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_TIPS)).show();
                    return super.onMenuItemClick(item);
                }
                if(selectedMusic!=null&&!selectedMusic.isSelected()){
                    ToastBuilder.warning(LanguageHelper.getString(R.string.ID_MUSIC_UPLOAD_TIPS)).show();
                    return super.onMenuItemClick(item);
                }
                // The progress dialog's close button routes to onClickCloseBtn.
                if (!uploading) {
                    showLoadingDialog();
                    if(loadingDialog!=null){
                        loadingDialog.showProgressBar();
                        loadingDialog.showCloseButton();
                        loadingDialog.setOnCloseListener(this);
                    }
                    uploadMusic();
                }
                break;
        }

        return super.onMenuItemClick(item);
    }

    @Override
    protected BaseLiveAdapter createAdapter() {
        adapter = new MusicLocalAdapter(this);
        return adapter;
    }

    @Override
    public void onRefresh() {
        ServiceLocator.getLocalMusicService().loadMusicList(this);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels service work tagged with this activity, the same tag given to requestUpload.
        ServiceLocator.getLocalMusicService().cancelByTag(RequestTag.fromObject(this));
    }

    @Override
    public void onSelectedOnclick(int position,MusicItem item) {
        selectedMusic = item;
        if(selectedMusic==lastSelectedMusic){
            if(selectedMusic.isSelected()){
                selectedMusic.setSelected(false);
            }else{
                selectedMusic.setSelected(true);
            }
        }else{
            if(lastSelectedMusic!=null){
                lastSelectedMusic.setSelected(false);
            }
            if(selectedMusic!=null){
                selectedMusic.setSelected(true);
            }
        }
        lastSelectedMusic = selectedMusic;
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Proceeds only when the selected file path is non-empty and exists on disk; otherwise it
     * closes the dialog and shows the failure toast without calling the service.
     */
    public void uploadMusic(){
        if(selectedMusic!=null){
            String path = selectedMusic.getFilePath();
            if (StringUtil.isEmpty(path) || !new File(path).exists() ) {
                dismissDialog();
                ToastBuilder.error(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_UPLOAD_FAILED)).show();
                return;
            }
            uploading = true;
            ServiceLocator.getLocalMusicService().requestUpload(RequestTag.fromObject(this), selectedMusic, this);
        }

    }
    @Override
    public void onClickCloseBtn() {
        uploading = false;
        ServiceLocator.getLocalMusicService().uploadMusic(selectedMusic,this);
        dismissDialog();
    }
    @Override
    public void onUploadMusicFileProgress(int progress) {
        if (loadingDialog != null) {
            loadingDialog.setProgress(progress);
        }
    }

    @Override
    public void onUploadMusicFileSuccess(String musicId) {
        Logger.info("MUSIC_UPLOAD","onUploadMusicFileSuccess musicId ="+musicId);
        uploading = false;
        // UI work, the service call and finish run only while the screen is alive; the flag is
        // cleared either way.
        if (isAlive()) {
            if (loadingDialog != null) {
                loadingDialog.setProgress(100);
            }
            ServiceLocator.getLocalMusicService().uploadMusic(selectedMusic,this);
            finish();
            ToastBuilder.success(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_UPLOAD_SUCCESS_CHECK)).show();

        }
    }
    @Override
    public void onUploadMusicFileFailed(int errCode, String errMsg) {
        Logger.info("MUSIC_UPLOAD","onUploadMusicFileFailed  errcode="+errCode+" errMsg="+errMsg);
        // Failure and timeout are handled alike: the service resets the item's upload state, the
        // dialog closes and a failure toast shows.
        uploading = false;
        ServiceLocator.getLocalMusicService().resetUpload(selectedMusic);
        dismissDialog();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_UPLOAD_FAILED)).show();
    }
    @Override
    public void onUploadMusicFileTimeout(int errCode, String errMsg) {
        Logger.info("MUSIC_UPLOAD","onUploadMusicFileTimeout  errcode="+errCode+" errMsg="+errMsg);

        uploading = false;
        ServiceLocator.getLocalMusicService().resetUpload(selectedMusic);
        dismissDialog();
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_UPLOAD_FAILED)).show();
    }
    @Override
    public void onUploadMusicFileCancel() {
        // Cancel only clears the flag and closes the dialog, with no toast and no reset.
        uploading = false;
        Logger.info("MUSIC_UPLOAD","onUploadMusicFileCancel  ");
        dismissDialog();
    }


    @Override
    public void onLoadMusicListSuccess(List<MusicItem> list) {
        // The scanning dialog closes only for a non-empty list, matching the polling stop
        // condition.
        if(list!=null&&list.size()>0){
            if(scanDialog!=null){
                recyclerView.setShowEmptyView(true);
                scanDialog.dismiss();
            }
        }
        if(adapter !=null){
            // The selection is dropped because the rows it pointed to are replaced; the list is
            // cleared and inserted whole rather than merged.
            selectedMusic = null;
            adapter.clearItems();
            adapter.prependItems(list);
        }
        if(refreshLayout!=null){
            refreshLayout.setRefreshing(false);
        }


    }

    @Override
    public void onLoadMusicListChanged() {
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scan failure and timeout both show the same scan-failed toast and leave the list unchanged.
     */
    public void onLoadMusicListFailed() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_SCAN_FAILED)).show();

    }

    public void onLoadMusicListTimeOut() {
        ToastBuilder.error(LanguageHelper.getString(R.string.ID_MUSIC_LOCAL_SCAN_FAILED)).show();

    }
}
