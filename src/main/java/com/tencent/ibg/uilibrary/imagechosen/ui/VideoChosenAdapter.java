/*
 * Grid adapter for choosing videos, with an optional camera cell at position 0 that moves every
 * video one position down. setVideos and addChosenVideos fill the video list and the chosen list,
 * and getView binds each video cell to the chosen list. toggleSelection adds a video only after it
 * passes the count limit, the minimum and maximum length, a playability probe and a file-exists
 * check, and removing a video needs none of these. The length checks also record the limits that
 * the warning texts show.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.tencent.ibg.tcbusiness.LanguageHelper;
import com.tencent.ibg.uilibrary.R;
import com.tencent.ibg.uilibrary.imagechosen.MultiChosenManager;
import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.livemaster.business.widget.toast.ToastBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoChosenAdapter extends BaseAdapter {
    private Context context;
    private boolean showCamera = true;
    /**
     * Default limits. isTooShort and isTooLong overwrite the last two from the activity's config,
     * and those two fields are read only to fill warning text.
     */
    private int maxChosen = 8;
    private int videoMinSeconds = 5;
    private int videoMaxMinutes = 5;
    private int displayType;
    private ArrayList<VideoFile> videos = new ArrayList();
    /**
     * Holds the VideoFile instances from videos where the path matched, so contains and remove
     * compare against the same objects the grid binds.
     */
    private ArrayList<VideoFile> chosenVideos = new ArrayList();
    private AbsListView.LayoutParams itemLayoutParams;
    /**
     * Zero until setItemSize runs, while itemLayoutParams still fills the parent.
     */
    private int itemSize = 0;
    private VideoChosenAdapter.ChosenListener listener;

    public Object getItem(int position) {
        return this.getVideoAt(position);
    }

    public VideoChosenAdapter(Context context, boolean showCamera, int displayType) {
        this.context = context;
        this.showCamera = showCamera;
        this.displayType = displayType;
        // Both dimensions match the parent until setItemSize supplies a fixed square size.
        this.itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    public VideoChosenAdapter.ChosenListener getListener() {
        return this.listener;
    }

    public void setListener(VideoChosenAdapter.ChosenListener listener) {
        this.listener = listener;
    }

    public void setShowCamera(boolean b) {
        this.showCamera = b;
    }

    /**
     * The chosen list is always emptied. A non-empty argument is kept as the adapter's own list,
     * while null or an empty list clears the list already held, which may be one an earlier caller
     * passed in.
     */
    public void setVideos(ArrayList<VideoFile> videos) {
        this.chosenVideos.clear();
        if(videos != null && !videos.isEmpty()) {
            this.videos = videos;
        } else {
            this.videos.clear();
        }

        this.notifyDataSetChanged();
    }

    /**
     * Paths are matched without regard to case against the loaded videos, and an unmatched path
     * becomes a bare VideoFile holding only its path. No duplicate check is made, so a path passed
     * twice is chosen twice.
     */
    public void addChosenVideos(ArrayList<VideoFile> videos) {
        Iterator iterator = videos.iterator();

        while(iterator.hasNext()) {
            VideoFile video = (VideoFile)iterator.next();
            String path = video.getmPath();
            VideoFile existedImage = this.findVideoByPath(path);
            if(existedImage != null) {
                this.chosenVideos.add(existedImage);
            } else {
                VideoFile newVideo = new VideoFile();
                newVideo.setmPath(path);
                this.chosenVideos.add(newVideo);
            }
        }

        if(!this.chosenVideos.isEmpty()) {
            this.notifyDataSetChanged();
        }

    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Type 0 is the camera cell and appears only at position 0 when showCamera is set, and every
     * other cell is type 1.
     */
    public int getItemViewType(int position) {
        return this.showCamera && position == 0?0:1;
    }

    public int getCount() {
        return this.showCamera?this.videos.size() + 1:this.videos.size();
    }

    /**
     * With the camera cell shown, position 0 returns null and position 3 returns videos.get(2).
     * Without it, positions map one to one.
     */
    public VideoFile getVideoAt(int position) {
        if(this.showCamera) {
            return position == 0?null:this.videos.get(position - 1);
        } else {
            return this.videos.get(position);
        }
    }

    public long getItemId(int i) {
        return 0L;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = this.getItemViewType(position);
        View v = view;
        // A new camera view is built on every call, so the recycled view is not reused for type 0.
        if(type == 0) {
            v = new SquareImageView(this.context);
            v.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            v.setBackgroundResource(R.drawable.multi_chosen_ic_camera_selector);
        } else if(type == 1) {
            v = view;
            if(view == null) {
                v = LayoutInflater.from(this.context).inflate(R.layout.multi_chosen_grid_item_video, viewGroup, false);
            }

            AbsListView.LayoutParams params = (AbsListView.LayoutParams) v.getLayoutParams();
            // Resets the params only when the height differs. Before setItemSize, itemSize 0
            // differs from MATCH_PARENT (-1), so itemLayoutParams is applied.
            if(params.height != this.itemSize) {
                v.setLayoutParams(this.itemLayoutParams);
            }

            ((MultiChosenVideoView)v).setItemSize(this.itemSize);
            ((MultiChosenVideoView)v).bind(this.getVideoAt(position), this.displayType, this.chosenVideos);
        }

        return v;
    }

    /**
     * Removal notifies the listener through onImageChosen. Adding runs its checks in order and
     * stops at the first failure with a message.
     */
    protected void toggleSelection(int position) {
        if(this.chosenVideos.contains(this.getVideoAt(position))) {
            this.chosenVideos.remove(this.getVideoAt(position));
            if(this.getListener() != null) {
                this.getListener().onImageChosen(this.getVideoAt(position));
            }
        } else {
            if(this.isMaxChosenReached()) {
                Toast.makeText(this.context, String.format(this.context.getString(R.string.multi_chosen_error_max_chosen), new Object[]{Integer.valueOf(this.maxChosen)}), Toast.LENGTH_SHORT).show();
                return;
            }
            String wording = this.context.getString(MultiChosenManager.getInstance().getUIConfig().getVideoTooShortWording());
            // isTooShort must run before the warning is formatted, because it sets videoMinSeconds
            // from the config.
            if(this.isTooShort(this.getVideoAt(position))) {
                ToastBuilder.warning(String.format(wording, new Object[]{Integer.valueOf(this.videoMinSeconds)})).show();
                return;
            }
            String wordingLong = this.context.getString(MultiChosenManager.getInstance().getUIConfig().getVideoTooLongWording());
            if (this.isTooLong(this.getVideoAt(position))) {
                ToastBuilder.warning(String.format(wordingLong, new Object[]{Integer.valueOf(this.videoMaxMinutes)})).show();
                return;
            }


            // Runs only after the length checks, so the metadata probe is skipped for videos
            // already rejected by length.
            if (isDamaged(getVideoAt(position), this.getVideoAt(position).getmPath())) {
                ToastBuilder.error(LanguageHelper.getString(com.tencent.livemaster.R.string.ID_ALBUM_VIDEO_DAMAGE)).show();
                return;
            }

            if (!new File(getVideoAt(position).getmPath()).exists()) {
                ToastBuilder.error(LanguageHelper.getString(com.tencent.livemaster.R.string.ID_ALBUM_VIDEO_DAMAGE)).show();
                return;
            }

            this.chosenVideos.add(this.getVideoAt(position));
            // When a listener is set, the method returns before notifyDataSetChanged, so the grid
            // is not refreshed here in that case.
            if(this.getListener() != null) {
                this.getListener().onVideoChosen(this.getVideoAt(position));
                return;
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * 视频文件是否损坏
     */
    private boolean isDamaged(VideoFile videoFile, String filePath) {
        // A known nonzero duration counts as playable without opening the file. Only a duration of
        // 0 triggers the metadata probe.
        if (videoFile.getmDuration() != 0L) {
            return false;
        }
        else {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                // A failure to open the file as media counts as damage.
                retr.setDataSource(filePath);
            } catch (Exception e) {
                return true;
            }

            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            try { retr.release(); } catch (java.io.IOException e) { /* released anyway */ }
            // A missing duration or one that parses to 0 counts as damaged.
            if (TextUtils.isEmpty(duration)) {
                return true;
            } else {
                int value = Integer.valueOf(duration);
                return value == 0;
            }
        }
    }

    public boolean isMaxChosenReached() {
        // At or above the limit blocks any further addition. With the default 8, the ninth add is
        // refused.
        return this.chosenVideos.size() >= this.maxChosen;
    }

    public boolean isTooShort(VideoFile videoFile) {
        int seconds = 5;
        if(this.context instanceof MultiChosenActivity){
            seconds = ((MultiChosenActivity)context).getMultiChosenFunctionConfig().getVideoMinTime();
        }
        videoMinSeconds = seconds;
        // Duration is in milliseconds. With the default 5 s, 4500 ms gives 4.5 < 5 and the video
        // is too short.
        return (double)videoFile.getmDuration() / 1000.0D < (double)seconds;
    }

    public boolean isTooLong(VideoFile videoFile) {
        int seconds = 300;
        if(this.context instanceof MultiChosenActivity){
            seconds = ((MultiChosenActivity)context).getMultiChosenFunctionConfig().getVideoMaxTime();
        }
        // Integer division: the default 300 s shows as 5 minutes, while a 90 s limit shows as 1.
        videoMaxMinutes = seconds / 60;
        // Strictly greater, so with the default 300 s a 300000 ms video still passes.
        return (double)videoFile.getmDuration() / 1000.0D > (double)seconds;
    }


    /**
     * Returns the first video whose path equals the argument ignoring case, or null when none
     * matches or the list is empty.
     */
    private VideoFile findVideoByPath(String path) {
        if(this.videos != null && !this.videos.isEmpty()) {
            Iterator iterator = this.videos.iterator();

            VideoFile video;
            do {
                if(!iterator.hasNext()) {
                    return null;
                }

                video = (VideoFile)iterator.next();
            } while(!video.getmPath().equalsIgnoreCase(path));

            return video;
        } else {
            return null;
        }
    }

    public void setMaxChosen(int maxChosen) {
        this.maxChosen = maxChosen;
    }

    public void setItemSize(int size) {
        // Building new params and redrawing happens only when the size actually changes, so
        // repeated calls with the same size cost nothing.
        if(this.itemSize != size) {
            this.itemSize = size;
            this.itemLayoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
            this.notifyDataSetChanged();
        }

    }

    /**
     * onImageChosen is called on removal and onVideoChosen on addition.
     */
    interface ChosenListener {
        void onImageChosen(ImageFile imageFile);

        void onVideoChosen(VideoFile videoFile);
    }
}
