/*
 * Shows a three-column grid of local videos or images for the user to pick, read from
 * MediaFileQuery in raw pages of 15 rows. The first batch is gathered on a background
 * HandlerThread and handed to the adapter through recyclerView.post, while later pages come from
 * the swipe layout's load-more callback. In video mode, files whose name doesn't end in .mp4 are
 * dropped, and videos outside the duration range are flagged disabled instead of removed.
 * Selection and preview taps from the adapter are forwarded to whatever listener setItemListener
 * last stored, and fileList mirrors the loaded items for lookups by path.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.pullrefresh.listener.LoadMoreListener;
import com.tencent.ibg.uilibrary.pullrefresh.adapter.PullRefreshAdapter;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.home.ui.ListPaddingDecoration;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.MediaFileQuery;
import com.tencent.livemaster.business.widget.VOOVSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 媒体资源(视频和图片)选择Fragment
 */
public class ResourceChooseFragment extends Fragment {

    private RecyclerView recyclerView;
    private VOOVSwipeRefreshLayout swipeRefreshLayout;
    private VideoChooseAdapter adapter;
    /**
     * Replaced by loadFiles, extended by each load-more page, and searched by findFileByPath.
     */
    private ArrayList<FileInfo> fileList = new ArrayList<FileInfo>();
    private VideoChooseAdapter.VideoChooseListener itemListener;

    private HandlerThread handlerThread;
    private Handler workHandler;
    /**
     * Offset of the next raw query row. It counts every row returned, including videos later
     * dropped by the .mp4 filter, so the next query never re-reads them.
     */
    private int loadedCount;
    // 1: videos, any other value: images
    private int dataType = 1;

    //过滤条件
    private int minDurationSec = 6;
    /**
     * Together with minDurationSec, this bounds enabled videos inclusively. The values are
     * multiplied by 1000 to compare with milliseconds, so 6..300 accepts 6000..300000 ms.
     */
    private int maxDurationSec = 300;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_choose, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(getArguments() != null){
            // Missing arguments or a missing key keep the default video mode.
            dataType = getArguments().getInt("DATA_TYPE_KEY", 1);
        }

        // The first-page queries run on this thread, off the main thread; onDestroyView quits it.
        handlerThread = new HandlerThread("LoadList");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only clears the spinner and reloads nothing.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        swipeRefreshLayout.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                ArrayList<FileInfo> data = null;
                int lastPage = 0;
                if(dataType== 1){
                    // Keeps reading raw pages until one survives the .mp4 filter or the query
                    // returns nothing, so a page made only of other formats doesn't stop loading.
                    // Example: from offset 30, rows 30-44 are all .avi and rows 45-59 hold three
                    // .mp4 files. That yields data of three, loadedCount 60 and lastPage 15.
                    do{
                        data = MediaFileQuery.queryVideos(swipeRefreshLayout.getContext(), loadedCount, 15);
                        lastPage = data.size();
                        if(data.size()==0) break;
                        loadedCount+= data.size();
                        for (Iterator<FileInfo> it = data.iterator(); it.hasNext();) {
                            FileInfo fi = it.next();
                            if (!fi.getFileName().endsWith(".mp4")) {
                                it.remove();
                            }
                        }
                    }while (data.size()==0);
                    // Out-of-range videos stay in the page and are only flagged through
                    // setIsEnable(false).
                    for (FileInfo fileInfo : data) {
                        if(fileInfo.getDurationMs()< minDurationSec*1000
                        ||fileInfo.getDurationMs() > maxDurationSec*1000  ){
                            fileInfo.setIsEnable(false);
                        }
                    }
                }else{
                    // Images take a single unfiltered query, so raw and shown counts match.
                    data = MediaFileQuery.queryImages(swipeRefreshLayout.getContext(), loadedCount, 15);
                    loadedCount+= data.size();
                    lastPage = data.size();
                }

                // A raw page with fewer than 15 rows turns load-more off; a full page of 15
                // shrunk by the .mp4 filter keeps it on.
                if(lastPage<15){
                    swipeRefreshLayout.setLoadMoreEnable(false);
                    // last page: still show the remaining files
                    if(data.size()!=0){
                        adapter.appendFiles(data);
                        fileList.addAll(data);
                    }
                }else{
                    adapter.appendFiles(data);
                    fileList.addAll(data);
                    swipeRefreshLayout.completeLoadMore(true);
                }
            }
        });

        //设置列表项
        recyclerView = view.findViewById(R.id.recycler_view);
        // Three items per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new VideoChooseAdapter(getContext());
        // The grid adapter is wrapped in PullRefreshAdapter, while appendFiles and setFiles still
        // go to the inner adapter.
        recyclerView.setAdapter(new PullRefreshAdapter(adapter));
        recyclerView.addItemDecoration(new ListPaddingDecoration(
                getResources().getDimensionPixelSize(R.dimen.dimen_1a)));

        // Disabled during the first load; loadFiles turns it on when at least 15 items
        // come back.
        swipeRefreshLayout.setLoadMoreEnable(false);
        loadFiles();

        // itemListener is read at event time, so setItemListener works whether it is called before
        // or after the view exists.
        adapter.setItemListener(new VideoChooseAdapter.VideoChooseListener() {
            @Override
            public void onFileSelected(FileInfo info) {
                if (itemListener != null) {
                    itemListener.onFileSelected(info);
                }
            }

            @Override
            public void onFilePreview(FileInfo info) {
                if(itemListener!=null){
                    itemListener.onFilePreview(info);
                }
            }
        });
    }

    private void loadFiles(){
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                if(recyclerView!=null){
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                ArrayList<FileInfo> data = new ArrayList<FileInfo>();
                int dataCount = 0;
                if(dataType== 1){
                    // Unlike load-more, this gathers surviving .mp4 files across raw pages until
                    // at least 15 are collected or the query runs dry. It can overshoot: 14 and
                    // then 10 survivors gives 24.
                    do{
                        ArrayList<FileInfo> temp = MediaFileQuery.queryVideos(swipeRefreshLayout.getContext(), loadedCount, 15);
                        if(temp.size()==0) break;
                        loadedCount+= temp.size();
                        for (Iterator<FileInfo> it = temp.iterator(); it.hasNext();) {
                            FileInfo fi = it.next();
                            if (!fi.getFileName().endsWith(".mp4")) {
                                it.remove();
                            }
                        }
                        if (temp.size()>0){
                            dataCount+=temp.size();
                            data.addAll(temp);
                        }
                    }while (dataCount<15);

                    // With no videos at all, the adapter is never filled and load-more stays
                    // disabled.
                    if (data.size()==0) return;

                    //设置该资源是否可用
                    for (FileInfo fileInfo: data
                            ) {

                        if(fileInfo.getDurationMs()< minDurationSec*1000
                        ||fileInfo.getDurationMs() > maxDurationSec*1000  ){
                            fileInfo.setIsEnable(false);
                        }
                    }
                }else{
                    data = MediaFileQuery.queryImages(swipeRefreshLayout.getContext(), loadedCount, 15);
                    loadedCount += data.size();
                    dataCount = data.size();
                }
                fileList = data;
                // Copied to a final local so the posted Runnable can read it.
                final int count = dataCount;
                // Adapter and layout changes go back to the main thread through the view's message
                // queue.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more is enabled only if the first batch reached 15 items, since a
                        // shorter batch means the query ran out.
                        swipeRefreshLayout.setLoadMoreEnable(count>=15);
                        adapter.setFiles(fileList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Seconds; affects only items loaded afterwards.
     */
    public void setDurationRange(int min, int max){
        maxDurationSec = max;
        minDurationSec = min;
    }

    /**
     * Linear scan for an exact path match. A null path, an empty list or no match gives null.
     */
    public FileInfo findFileByPath(String path){
        if(path==null)
            return null;
        for (FileInfo fi : fileList) {
            if(fi.getFilePath().equals(path)) return fi;
        }
        return null;
    }

    public void refresh() {
        // Skips the redraw while the fragment isn't attached.
        if(isAdded()){
            adapter.notifyDataSetChanged();
        }
    }

    public void setItemListener(VideoChooseAdapter.VideoChooseListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the worker looper. A Runnable already running finishes, and queued ones are
        // dropped.
        handlerThread.quit();
    }
}
