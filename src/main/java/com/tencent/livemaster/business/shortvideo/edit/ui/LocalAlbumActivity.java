/*
 * Lets the user pick either local videos or local images, keeps an ordered list of picks, and
 * joins them into one video that is handed on to the next screen. Two chooser fragments report
 * taps and previews, and a cut screen returns trims through onActivityResult; each path changes
 * the shared selectedFiles list. After each change, refreshSelection recomputes the mode flags,
 * the bottom bar and the strip of picks. onNextClicked turns the list into asset items and runs an
 * asynchronous join behind a progress dialog. A finished video join goes to the cut screen, and a
 * finished image join goes to the editor.
 */
package com.tencent.livemaster.business.shortvideo.edit.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.tabviewpage.TabViewPager;
import com.tencent.ibg.voov.analytics.EventNames;
import com.tencent.ibg.voov.analytics.EventReporter;
import com.tencent.ibg.voov.livecore.shortvideo.model.IntPair;
import com.tencent.ibg.voov.shortvideo.generate.MediaFormater;
import com.tencent.ibg.voov.shortvideo.generate.MediaResourceFactory;
import com.tencent.ibg.voov.shortvideo.generate.encoder.VideoOutputConfig;
import com.tencent.ibg.voov.shortvideo.resource.MediaResource;
import com.tencent.livemaster.R;
import com.tencent.livemaster.business.account.ServiceLocator;
import com.tencent.livemaster.business.application.CustomApplication;
import com.tencent.livemaster.business.base.BaseAppActivity;
import com.tencent.livemaster.business.home.ui.indicator.PagerSlidingTabStrip;
import com.tencent.livemaster.business.home.ui.indicator.tabprovider.ReselectedListener;
import com.tencent.livemaster.business.home.ui.tabMenu.TabItemView;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuAdapter;
import com.tencent.livemaster.business.home.ui.tabMenu.TabMenuItem;
import com.tencent.livemaster.business.imageviewer.ImageViewerActivity;
import com.tencent.livemaster.business.words.PluralStringResolver;
import com.tencent.livemaster.business.shortvideo.common.navigation.ShortVideoNavigator;
import com.tencent.livemaster.business.shortvideo.common.model.VideoPartInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.FileInfoUtils;
import com.tencent.livemaster.business.shortvideo.edit.logic.NecessaryVideoInfo;
import com.tencent.livemaster.business.shortvideo.edit.logic.VideoSdkInitializer;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoFileUtil;
import com.tencent.livemaster.business.shortvideo.util.ShortVideoMetadataUtil;
import com.tencent.livemaster.business.shortvideo.util.TCVideoFileInfo;
import com.tencent.livemaster.business.widget.LoadingDialog;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;
import com.tencent.livemaster.config.shortvideo.ShortVideoConfig;
import com.tencent.livemaster.report.shortvideoupload.ShortVideoReport;
import com.tencent.ugc.TXVideoInfoReader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the selection state for both tabs; selectedFiles is the single source of order, and each
 * FileInfo also carries its own selected flag, 1-based select index and trim offsets, which the
 * fragments read when refreshed.
 */
public class LocalAlbumActivity extends BaseAppActivity {

    private TabViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TabMenuAdapter tabMenuAdapter;
    private RecyclerView selectList;
    private SelectedFilesAdapter selectedAdapter;

    private View cancelButton;
    private View nextButton;

    private TextView sumTimeText;
    private TextView opsTipText;

    private List<Fragment> fragments = new ArrayList<>();
    private List<TabMenuItem> tabItems = new ArrayList<>();

    private ResourceChooseFragment videoFragment;
    private ResourceChooseFragment imageFragment;

    /**
     * Order here is the order the parts are joined in; select indices are kept equal to position
     * plus one.
     */
    private ArrayList<FileInfo> selectedFiles = new ArrayList<>();

    /**
     * hasSelection and isImageMode are only recomputed in refreshSelection; isImageMode becomes
     * true when the first pick has file type 1 and goes back to false only when the list empties.
     */
    private boolean hasSelection;
    private boolean isImageMode;
    /**
     * Set while a join runs so repeated taps on the next button start no second join; cleared on
     * completion, on close of the dialog, or when building the resource throws.
     */
    private boolean isJoining;
    /**
     * Defaults in seconds, used when the matching config block is absent: single video 6 to 300,
     * images 5 to 15, total selection 5 to 60.
     */
    private int minVideoSec = 6;
    private int maxVideoSec = 5 * 60;
    private int imageMinSec = 5;
    private int imageMaxSec = 15;
    private int minTotalSec = 5;
    private int maxTotalSec = 60;

    protected LoadingDialog loadingDialog;
    private String videoId;

    /**
     * The video id travels as the VIDEO_VIDEO_ID extra and is read back in loadTimeLimits; it keys
     * the output path, reports and the shared short video service.
     */
    public static void jumpToActivity(Context context, String videoId) {
        Intent intent = new Intent(context, LocalAlbumActivity.class);
        intent.putExtra("VIDEO_VIDEO_ID", videoId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before loadTimeLimits, because the latter calls setDurationRange on
        // videoFragment, which only exists once initViews has built it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        initViews();
        VideoSdkInitializer.initialize(CustomApplication.getInstance());
        loadTimeLimits();
    }


    /**
     * Each pair of limits is replaced only when its config block is non-null, so a missing block
     * keeps both defaults for that pair.
     */
    private void loadTimeLimits() {
        videoId = getIntent().getStringExtra("VIDEO_VIDEO_ID");
        ShortVideoConfig shortVideoConfig = ServiceLocator.getShortVideoConfigProvider().getShortVideoConfig();
        if (shortVideoConfig.getCutTimeConfig() != null) {
            minVideoSec = shortVideoConfig.getCutTimeConfig().getMinValue();
            maxVideoSec = shortVideoConfig.getCutTimeConfig().getMaxValue();
        }
        if (shortVideoConfig.getRecordTimeConfig() != null) {
            imageMinSec = shortVideoConfig.getRecordTimeConfig().getMinValue();
            imageMaxSec = shortVideoConfig.getRecordTimeConfig().getMaxValue();
        }
        if (shortVideoConfig.getSelectedVideosTimeConfig() != null) {
            minTotalSec = shortVideoConfig.getSelectedVideosTimeConfig().getMinValue();
            maxTotalSec = shortVideoConfig.getSelectedVideosTimeConfig().getMaxValue();
        }
        // Only the video tab gets a duration range; the image limits are checked later in
        // toggleSelect.
        videoFragment.setDurationRange(minVideoSec, maxVideoSec);
    }

    private void initViews() {
        sumTimeText = findViewById(R.id.video_choose_sum_time);
        opsTipText = findViewById(R.id.video_choose_ops_tip);
        tabStrip = findViewById(R.id.tabLayout);

        cancelButton = findViewById(R.id.toolbar_btn_cancel);
        nextButton = findViewById(R.id.video_choose_next);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextClicked();
            }
        });

        viewPager = findViewById(R.id.video_choose_pager_view);
        selectList = findViewById(R.id.video_choose_select_list);

        // Paging by swipe is off, so tabs change only through the tab strip and its reselect
        // check.
        viewPager.setPagingEnabled(false);
        videoFragment = new ResourceChooseFragment();
        Bundle videoBundle = new Bundle();
        videoBundle.putInt("DATA_TYPE_KEY", 1);
        videoFragment.setArguments(videoBundle);
        // Disabled entries are explained instead of selected: integer seconds below minVideoSec
        // give the minimum tip, anything else the maximum tip. For example 5900 ms gives 5 s,
        // below the default 6, so the minimum tip shows.
        videoFragment.setItemListener(new VideoChooseAdapter.VideoChooseListener() {
            @Override
            public void onFileSelected(FileInfo fileInfo) {
                if (fileInfo.isEnable()) {
                    // toggleSelect returns false when a limit rejects the pick, so nothing is
                    // redrawn in that case.
                    if (toggleSelect(fileInfo)) {
                        videoFragment.refresh();
                        refreshSelection();
                    }
                } else {
                    if (fileInfo.getDurationMs() / 1000 < minVideoSec) {
                        ToastBuilder.warning(PluralStringResolver.formatPlural(R.string.ID_SHORTVIDEO_EDITPAGE_MIX_DURATION_TIPS_FMT, minVideoSec)).show();
                    } else {
                        // The maximum is shown in whole minutes, so the default 300 s reads as 5;
                        // a limit such as 90 s would show as 1.
                        ToastBuilder.warning(PluralStringResolver.formatPlural(R.string.ID_SHORTVIDEO_EDITPAGE_MAX_DURATION_TIPS_FMT, maxVideoSec / 60)).show();
                    }
                }
            }

            @Override
            public void onFilePreview(FileInfo fileInfo) {
                // Previewing an enabled video opens the cut screen, whose result may add the file
                // to the selection in onActivityResult.
                if (fileInfo.isEnable()) {
                    jumpToCut(fileInfo);
                } else {
                    if (fileInfo.getDurationMs() / 1000 < minVideoSec) {
                        ToastBuilder.warning(PluralStringResolver.formatPlural(R.string.ID_SHORTVIDEO_EDITPAGE_MIX_DURATION_TIPS_FMT, minVideoSec)).show();
                    } else {
                        ToastBuilder.warning(PluralStringResolver.formatPlural(R.string.ID_SHORTVIDEO_EDITPAGE_MAX_DURATION_TIPS_FMT, maxVideoSec / 60)).show();
                    }
                }
            }
        });
        fragments.add(videoFragment);

        imageFragment = new ResourceChooseFragment();
        Bundle imageBundle = new Bundle();
        imageBundle.putInt("DATA_TYPE_KEY", 2);
        imageFragment.setArguments(imageBundle);
        imageFragment.setItemListener(new VideoChooseAdapter.VideoChooseListener() {
            @Override
            public void onFileSelected(FileInfo fileInfo) {
                if (toggleSelect(fileInfo)) {
                    imageFragment.refresh();
                    refreshSelection();
                }
            }

            @Override
            public void onFilePreview(FileInfo fileInfo) {
                // Image previews only open the viewer and never change the selection.
                ImageViewerActivity.jumpToActivity(LocalAlbumActivity.this, fileInfo.getFilePath(), null);
            }
        });
        fragments.add(imageFragment);

        TabMenuItem videoTab = new TabMenuItem(true, false, false, LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_VIDEO_TITLE), 0);
        tabItems.add(videoTab);

        TabMenuItem imageTab = new TabMenuItem(true, false, false, LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_IMAGE_TITLE), 1);
        tabItems.add(imageTab);

        tabMenuAdapter = new TabMenuAdapter(getSupportFragmentManager(), fragments, tabItems);
        viewPager.setAdapter(tabMenuAdapter);

        tabStrip.setOnPageChangeListener(new ReselectedListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onTabReselected(int position) {

            }

            // Shows the mixed-type tip whenever any file is selected and hands the same flag back
            // to the tab strip.
            @Override
            public boolean isReselectable(int position) {
                if (hasSelection) {
                    ToastBuilder.errorRes(R.string.ID_SHORTVIDEO_EDITPAGE_SELECTIVE_TYPE_TIPS).show();
                }
                return hasSelection;
            }
        });
        tabStrip.setViewPager(viewPager);

        // Called by hand once so the first tab is highlighted and its page view is reported
        // without waiting for a page change.
        onTabSelected(0);

        selectedAdapter = new SelectedFilesAdapter(this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        selectList.setLayoutManager(layoutManager);
        selectList.setAdapter(selectedAdapter);
        // Taps on the strip of picks open the image viewer for file type 1 and the cut screen for
        // every other type.
        selectedAdapter.setItemListener(new SelectedFilesAdapter.SelectedFileListener() {
            @Override
            public void onItemClick(FileInfo fileInfo) {
                if (fileInfo.getFileType() == 1) {
                    ImageViewerActivity.jumpToActivity(LocalAlbumActivity.this, fileInfo.getFilePath(), null);
                } else {
                    jumpToCut(fileInfo);
                }
            }

            @Override
            public void onDeleteClick(FileInfo fileInfo) {
                // The file is reset before removal so that, if picked again, it starts untrimmed;
                // the rest are renumbered and both fragments redrawn, since either may show the
                // removed file.
                resetFileInfo(fileInfo);
                selectedFiles.remove(fileInfo);
                updateSelectIndices();

                videoFragment.refresh();
                imageFragment.refresh();

                refreshSelection();
            }
        });

        ItemDragCallback itemTouchHelperCallback = new ItemDragCallback(new ItemMoveListener() {
            @Override
            public void onItemMove(int fromPosition, int toPosition) {
                // Removes then reinserts at the target. For example, moving 0 to 2 in [A, B, C]
                // gives [B, C] and then [B, C, A], after which indices become 1, 2, 3.
                selectedFiles.add(toPosition, selectedFiles.remove(fromPosition));
                updateSelectIndices();
                selectedAdapter.notifyItemMoved(fromPosition, toPosition);
                videoFragment.refresh();
                imageFragment.refresh();
            }
        });

        ItemTouchHelper helper = new ItemTouchHelper(itemTouchHelperCallback);
        helper.attachToRecyclerView(selectList);

        updateBottomBar();
    }

    /**
     * Clears the pick and restores the full span, start 0 and end at the file's duration, so a
     * later selection counts the whole file.
     */
    private void resetFileInfo(FileInfo fileInfo) {
        fileInfo.setSelected(false);
        fileInfo.setStartOffsetMs(0);
        fileInfo.setEndOffsetMs(fileInfo.getDurationMs());
    }

    /**
     * Matched in onActivityResult to recognise results from the cut screen.
     */
    private final int REQUEST_CUT_REQUEST_CODE = 1000;

    private void jumpToCut(FileInfo fileInfo) {
        TCVideoFileInfo tcVideoFileInfo = new TCVideoFileInfo();
        tcVideoFileInfo.setFilePath(fileInfo.getFilePath());
        int duration = ShortVideoFileUtil.getVideoDuration(fileInfo.getFilePath());
        // A duration of 0 from the file utility aborts quietly, without opening the cut screen.
        if (duration == 0) {
            return;
        }
        tcVideoFileInfo.setDuration(duration);
        tcVideoFileInfo.setFileName(new File(fileInfo.getFileName()).getName());

        // time already taken by the other selected files
        long currentMs = FileInfoUtils.totalEndOffsetMs(selectedFiles);
        // A file already in the list must not count twice: if the total is 30000 ms and this file
        // spans 2000 to 12000 ms, 20000 ms is passed on. The cap passed last is in milliseconds,
        // 60000 for the default 60 s.
        if (fileInfo.isSelected()) {
            currentMs -= fileInfo.getEndOffsetMs() - fileInfo.getStartOffsetMs();
        }

        ShortVideoCutActivity.jumpToActivityForCutInfo(LocalAlbumActivity.this, tcVideoFileInfo, videoId, REQUEST_CUT_REQUEST_CODE, fileInfo.getStartOffsetMs(), fileInfo.getEndOffsetMs(), currentMs, maxTotalSec * 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from this activity's cut request are handled; the trimmed range
        // defaults to the whole file when the extras are missing.
        if (requestCode == REQUEST_CUT_REQUEST_CODE && resultCode == RESULT_OK) {
            TCVideoFileInfo fileInfo = (TCVideoFileInfo) data.getSerializableExtra("single_video");
            if (fileInfo != null) {
                long startMs = data.getLongExtra("INTENT_KEY_REQUEST_CUT_INFO_START_TIME", 0);
                long endMs = data.getLongExtra("INTENT_KEY_REQUEST_CUT_INFO_END_TIME", fileInfo.getDuration());
                // A file already selected only gets its new range, and the method returns; the
                // total limit is not rechecked on this path.
                for (FileInfo selected : selectedFiles) {
                    if (selected.getFilePath().equals(fileInfo.getFilePath())) {
                        selected.setStartOffsetMs(startMs);
                        selected.setEndOffsetMs(endMs);
                        refreshSelection();
                        videoFragment.refresh();
                        return;
                    }
                }

                // A file not yet selected is looked up in the video tab, so only files from that
                // tab can be added here.
                FileInfo selectFile = videoFragment.findFileByPath(fileInfo.getFilePath());
                if (selectFile != null) {
                    long sumMs = FileInfoUtils.totalEndOffsetMs(selectedFiles);
                    // Each part is truncated to whole seconds before adding: 50500 ms selected
                    // plus a 10900 ms range gives 50 + 10 = 60, which is not above 60 and is
                    // accepted.
                    if (sumMs / 1000 + (endMs - startMs) / 1000 > maxTotalSec) {
                        ToastBuilder.warning(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MAX_DURATION_TIP), sumMs / 1000, maxTotalSec)).show();
                        return;
                    }
                    selectFile.setStartOffsetMs(startMs);
                    selectFile.setEndOffsetMs(endMs);
                    selectFile.setSelected(true);
                    selectedFiles.add(selectFile);
                    // Appended last, so its 1-based index is the new list size.
                    selectFile.setSelectIndex(selectedFiles.size());

                    refreshSelection();
                    videoFragment.refresh();
                }

            }
        }
    }

    /**
     * Recomputes mode flags and then redraws, so updateBottomBar always sees the flags for the
     * current list.
     */
    private void refreshSelection() {
        if (selectedFiles.size() == 0) {
            hasSelection = false;
            isImageMode = false;
        } else {
            // Only the first entry decides the mode; a list whose first entry is not type 1 leaves
            // isImageMode unchanged.
            if (selectedFiles.get(0).getFileType() == 1) {
                isImageMode = true;
            }
            hasSelection = true;
        }
        updateBottomBar();

        selectedAdapter.setFiles(selectedFiles);
        // Keeps the newest pick visible at the end of the horizontal strip.
        selectList.scrollToPosition(selectedFiles.size() - 1);
        selectedAdapter.notifyDataSetChanged();
    }

    private void updateBottomBar() {
        long sumTime;
        // Video mode totals the end offsets and image mode the durations, both cut to whole
        // seconds before display.
        if (!isImageMode) {
            sumTime = FileInfoUtils.totalEndOffsetMs(selectedFiles) / 1000;
        } else {
            sumTime = FileInfoUtils.totalDurationMs(selectedFiles) / 1000;
        }

        if (selectedFiles.size() == 0) {
            opsTipText.setText(R.string.ID_SHORTVIDEO_EDITPAGE_SELECTIVE_TYPE_TIPS);
        } else if (!isImageMode) {
            opsTipText.setText(R.string.ID_SHORTVIDEO_EDITPAGE_SINGLE_VIDEO_TIPS);
        } else {
            opsTipText.setText("");
        }

        long minutes = sumTime / 60;
        long seconds = sumTime % 60;
        // Shown as minutes and zero-padded seconds, for example 75 s as 1:15.
        sumTimeText.setText(String.format("%d:%02d", minutes, seconds));

        // update next button state
        if (!isImageMode) {
            // The activated state is what onNextClicked checks first: video mode needs at least
            // minTotalSec, image mode at least two files, whatever their total.
            if (sumTime >= minTotalSec) {
                nextButton.setActivated(true);
            } else {
                nextButton.setActivated(false);
            }
        } else {
            if (selectedFiles.size() < 2) {
                nextButton.setActivated(false);
            } else {
                nextButton.setActivated(true);
            }
        }

    }

    /**
     * Highlights the tab's view when it is a TabItemView and reports a page view for position 0 or
     * 1; other positions only get the highlight.
     */
    private void onTabSelected(int position) {
        if (tabStrip.getTabView(position) instanceof TabItemView) {
            ((TabItemView) tabStrip.getTabView(position)).highlight();
        }
        if (position == 0) {
            EventReporter.create("page_view").setEventKey(EventNames.UPLOAD_LOCAL_VIDEO).report();
        } else if (position == 1) {
            EventReporter.create("page_view").setEventKey(EventNames.UPLOAD_LOCAL_IMAGE).report();

        }
    }

    /**
     * Returns true when the list changed, either by removal or by addition, and false when a limit
     * blocked the addition after a warning toast.
     */
    private boolean toggleSelect(FileInfo fileInfo) {
        if (fileInfo.isSelected()) {
            resetFileInfo(fileInfo);
            selectedFiles.remove(fileInfo);
            updateSelectIndices();
            return true;
        } else {
            long sumTime = 0;
            if (!isImageMode) {
                // For the first pick the list is empty, so isImageMode is still false and the
                // video-mode check applies even to an image.
                sumTime = FileInfoUtils.totalEndOffsetMs(selectedFiles);
            } else {
                sumTime = FileInfoUtils.totalDurationMs(selectedFiles);
            }

            if (!isImageMode) {
                // Uses the file's full duration, not a trimmed range, and a long cap so the
                // multiply cannot overflow: with 50000 ms taken, a 15000 ms file exceeds 60000 and
                // is refused.
                if (sumTime + fileInfo.getDurationMs() > maxTotalSec * 1000L) {
                    ToastBuilder.warning(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELECTEDVIDEO_MAX_DURATION_FMT), maxTotalSec)).show();
                    return false;
                }

                addSelectedFile(fileInfo);
                return true;
            } else {
                // A copy with the candidate appended is totalled, leaving selectedFiles untouched
                // when the check fails.
                ArrayList<FileInfo> newFiles = new ArrayList<>();
                newFiles.addAll(selectedFiles);
                newFiles.add(fileInfo);
                if (FileInfoUtils.totalDurationMs(newFiles) / 1000 > imageMaxSec) {
                    ToastBuilder.warningRes(R.string.ID_SHORTVIDEO_EDITPAGE_IMAGE_MAXIMUM_TIPS).show();
                    return false;
                }
                addSelectedFile(fileInfo);
                return true;
            }
        }
    }

    /**
     * Marks and appends in one place so the selected flag, list membership and 1-based index stay
     * in step.
     */
    private void addSelectedFile(FileInfo fileInfo) {
        fileInfo.setSelected(true);
        selectedFiles.add(fileInfo);
        fileInfo.setSelectIndex(selectedFiles.size());
    }

    /**
     * Renumbers every entry from 1 after a removal or move, keeping index equal to position plus
     * one.
     */
    private void updateSelectIndices() {
        for (int i = 0; i < selectedFiles.size(); i++) {
            FileInfo f = selectedFiles.get(i);
            f.setSelectIndex(1 + i);
        }
    }

    private void onNextClicked() {
        // The activated check mirrors updateBottomBar, so the later checks only repeat its rules
        // as a guard; video mode recomputes the total and names the bound it breaks.
        if (isJoining) return;
        if (!nextButton.isActivated()) {
            return;
        }
        if (selectedFiles.size() == 0) {
            ToastBuilder.errorRes(R.string.ID_SHORTVIDEO_EDITPAGE_EMPTY_SELECTION).show();
            return;
        }

        if (!isImageMode) {
            long duration = (FileInfoUtils.totalEndOffsetMs(selectedFiles) / 1000);
            if (duration < minTotalSec) {
                ToastBuilder.error(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MIN_DURATION_TIP), duration, minTotalSec)).show();
                return;
            } else if (duration > maxTotalSec) {
                ToastBuilder.error(String.format(LanguageHelper.getString(R.string.ID_SHORTVIDEO_EDITPAGE_SELLECTED_MAX_DURATION_TIP), duration, maxTotalSec)).show();
                return;
            }
        }

        // Set before any slow work so a second tap during setup or joining returns at once.
        isJoining = true;

        List<MediaResourceFactory.AssetItem> assetItems = new ArrayList<>();
        for (FileInfo fileInfo : selectedFiles) {
            MediaResourceFactory.AssetItem item = new MediaResourceFactory.AssetItem();
            item.path = fileInfo.getFilePath();
            // Type 1 entries become still items with a transition; all others carry their trim as
            // a start time and a length, e.g. start 2000 and end 12000 give duration 10000.
            item.type = fileInfo.getFileType() == 1 ? 1 : 0;
            if (item.type == 1) {
                item.transitionType = 1;
            } else {
                item.startTime = fileInfo.getStartOffsetMs();
                item.duration = fileInfo.getEndOffsetMs() - fileInfo.getStartOffsetMs();
            }
            assetItems.add(item);
        }
        // The pair's first value goes into building the resource and its second into the output
        // bitrate.
        IntPair bitrateConfig = ShortVideoMetadataUtil.getVideoEncodeConfig();
        MediaResource resource;
        try {
            resource = MediaResourceFactory.buildMediaResourceVideo1By1Join(assetItems, bitrateConfig.getFirst());
        } catch (IOException e) {
            e.printStackTrace();
            // The flag must be cleared here, or the next button would stay inert for the life of
            // the activity.
            isJoining = false;
            return;
        }

        final String outputPath = ShortVideoFileUtil.generateVideoPath(videoId);

        final MediaFormater formater = new MediaFormater();
        VideoOutputConfig config = new VideoOutputConfig();
        config.setVideoBitrate(bitrateConfig.getSecond());

        // The dialog is built once per join; closing it stops the formatter, clears the flag and
        // drops the dialog so the next join builds a fresh one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.showProgressBar();
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCloseListener(new LoadingDialog.OnCloseListener() {
                @Override
                public void onClickCloseBtn() {
                    formater.stop();
                    isJoining = false;
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                }
            });
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        formater.setFormatProcessListener(new MediaFormater.FormatProcessListener() {
            @Override
            public void onProcess(float progress) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // Progress arrives as a fraction and is shown as a whole percent, 0.456
                    // showing as 45.
                    loadingDialog.setProgress((int) (progress * 100));
                }
            }

            @Override
            public void onComplete() {
                // Dismisses and drops the dialog before navigating, and clears the flag so a
                // return to this screen can join again.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
                isJoining = false;
                // Video joins record type 1, log each source path and open the cut screen; image
                // joins record type 2, log each image and go to the editor.
                if (!isImageMode) {
                    ShortVideoReport.saveRecordType(1, videoId, null);
                    for (MediaResourceFactory.AssetItem item : assetItems) {
                        ShortVideoReport.addPartFromPath(videoId, item.path);
                    }
                    jumpToCutVideo(outputPath);
                } else {
                    ShortVideoReport.saveRecordType(2, videoId, null);
                    for (MediaResourceFactory.AssetItem item : assetItems) {
                        ShortVideoReport.addImagePart(videoId, item.path);
                    }
                    onJoinFinished(outputPath);
                }
            }
        });
        // Starts the join; results arrive only through the listener set above, so that listener
        // must be in place before this call.
        formater.startJoinVideo(resource, outputPath, config);
    }

    /**
     * Stores the joined file as a new part of this video id, marks it local and saves the model
     * before opening the editor.
     */
    private void onJoinFinished(String videoPath) {
        VideoPartInfo partInfo = new VideoPartInfo();
        partInfo.setPath(videoPath);
        partInfo.setDuration(TXVideoInfoReader.getInstance().getVideoFileInfo(videoPath).duration);
        ServiceLocator.getShortVideoSharedService().addNewRecordPart(videoId, partInfo);
        ServiceLocator.getShortVideoSharedService().setLocal(videoId, true);
        ServiceLocator.getShortVideoSharedService().saveModelWithVideoId(videoId);

        NecessaryVideoInfo videoInfo = new NecessaryVideoInfo();
        videoInfo.setText(videoPath);

        // The editor starts with music type 2 when the video id already has record music info,
        // else 0.
        int recordType = ServiceLocator.getShortVideoSharedService().getRecordMusicInfo(videoId) != null ? 2 : 0;


        new ShortVideoNavigator.ShortVideoEditorBuilder(this, videoId, videoInfo)
                .withNeedPreprocess(false)
                .withAddFilterEnable(true)
                .withInitMusicType(recordType)
                .withBackToRecord(3)
                .start();
        // Called after the editor has been started, once the duration reading above is done.
        TXVideoInfoReader.getInstance().cancel();
    }

    /**
     * Passes the joined file and the current selection on to the cut screen, using the utility's
     * duration for the joined file.
     */
    private void jumpToCutVideo(String path) {
        TCVideoFileInfo videoFileInfo = new TCVideoFileInfo();
        videoFileInfo.setFilePath(path);
        videoFileInfo.setDuration(ShortVideoFileUtil.getVideoDuration(path));
        videoFileInfo.setFileName(new File(path).getName());
        ShortVideoCutActivity.jumpToActivity(this, videoFileInfo, videoId, selectedFiles);
    }
}
