/*
 * Backs a photo grid whose first cell is a camera tile while showCamera is true, with the other
 * cells mapped to imageList shifted by one. Selection lives in chosenList as ImageFile objects.
 * toggleSelection adds or removes one item, enforces maxChosen and reports each change to the
 * ChosenListener before refreshing. setImageList always empties chosenList, so callers restore a
 * selection by calling setSelectedPaths afterwards. setItemSize rebuilds the square layout params
 * that getView applies to image cells.
 */
package com.tencent.livemaster.business.video.ui.imagechoosen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.ui.MultiChosenImageView;
import com.tencent.ibg.uilibrary.imageview.SquareImageView;
import com.tencent.livemaster.R;

import java.util.ArrayList;

public class ChosenImageAdapter extends BaseAdapter {

    /**
     * Called by toggleSelection only after chosenList has changed, and before the grid is
     * refreshed.
     */
    public interface ChosenListener {
        void onImageChosen(ImageFile imageFile);

        void onImageUnChosen(ImageFile imageFile);
    }

    private Context context;

    private ChosenListener listener;

    /**
     * When true, position 0 is the camera tile and getCount is one more than the number of images.
     */
    private boolean showCamera = true;

    /**
     * Shared by every image cell; it fills the parent until setItemSize replaces it with itemSize
     * by itemSize.
     */
    private AbsListView.LayoutParams itemLayoutParams;

    private int itemSize = 0;

    /**
     * Selection cap; isMaxReached turns true once chosenList holds this many.
     */
    private int maxChosen = 8;

    private int placeholderIcon;

    /**
     * setImageList stores the caller's list itself, not a copy.
     */
    private ArrayList<ImageFile> imageList = new ArrayList<>();

    /**
     * Searched with contains and remove, so matching goes through ImageFile.equals.
     */
    private ArrayList<ImageFile> chosenList = new ArrayList<>();

    public ChosenImageAdapter(Context context, boolean showCamera, int placeholderIcon) {
        this.context = context;
        this.showCamera = showCamera;
        this.placeholderIcon = placeholderIcon;
        itemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    public ChosenListener getListener() {
        return listener;
    }

    public void setListener(ChosenListener listener) {
        this.listener = listener;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    /**
     * Empties the selection first; a null or empty argument clears the list already held instead
     * of replacing it.
     */
    public void setImageList(ArrayList<ImageFile> imageList) {
        chosenList.clear();
        if (imageList != null && !imageList.isEmpty()) {
            this.imageList = imageList;
        } else {
            this.imageList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Adds to chosenList without clearing it, so it follows setImageList, and calling it twice
     * adds each path twice. A path found in imageList reuses that grid item so later contains
     * checks match it. An unknown path becomes a path-only ImageFile, which keeps selections made
     * in other folders. paths must not be null.
     */
    public void setSelectedPaths(ArrayList<String> paths) {
        for (String path : paths) {
            ImageFile imageFile = findImageByPath(path);
            if (imageFile != null) {
                chosenList.add(imageFile);
            } else {
                imageFile = new ImageFile();
                imageFile.setmPath(path);
                chosenList.add(imageFile);
            }
        }
        // Refreshes only if something is now chosen.
        if (!chosenList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Type 0 is the camera tile and type 1 an image cell.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if ((showCamera && position == 0)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getCount() {
        return showCamera ? imageList.size() + 1 : imageList.size();
    }

    /**
     * With the camera tile, position 0 gives null and position 3 gives imageList.get(2); without
     * it, positions map one to one.
     */
    public ImageFile getImageFile(int position) {
        if (showCamera) {
            return position == 0 ? null : imageList.get(position - 1);
        } else {
            return imageList.get(position);
        }
    }

    @Override
    public Object getItem(int position) {
        return getImageFile(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids carry no meaning here.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            // The camera tile is rebuilt on every call rather than reusing convertView.
            convertView = new SquareImageView(context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            convertView.setBackgroundResource(R.drawable.multi_chosen_ic_camera_selector);
        } else if (type == 1) {
            if (convertView == null) {
                // Views are recycled per view type, so a type 1 convertView can only be one
                // inflated here, which keeps the casts below valid.
                convertView = LayoutInflater.from(context).inflate(R.layout.multi_chosen_grid_item_image, parent, false);
            }
            // 高度与item尺寸不一致时, 重新设置LayoutParams
            if (((AbsListView.LayoutParams) convertView.getLayoutParams()).height != itemSize) {
                convertView.setLayoutParams(itemLayoutParams);
            }
            ((MultiChosenImageView) convertView).setItemSize(itemSize);
            ((MultiChosenImageView) convertView).bind(getImageFile(position), placeholderIcon, chosenList);
        }
        return convertView;
    }

    /**
     * Removal always succeeds and fires onImageUnChosen. Addition is refused with a toast when the
     * cap is reached, then returns without a refresh. With the camera tile shown, position 0 maps
     * to null, so callers pass only image positions.
     */
    public void toggleSelection(int position) {
        if (chosenList.contains(getImageFile(position))) {
            chosenList.remove(getImageFile(position));
            if (getListener() != null) {
                getListener().onImageUnChosen(getImageFile(position));
            }
        } else {
            if (isMaxReached()) {
                // With maxChosen 8 and eight images chosen, a ninth tap shows the formatted cap
                // message and changes nothing.
                Toast.makeText(context,
                        String.format(context.getString(R.string.multi_chosen_error_max_chosen), maxChosen),
                        Toast.LENGTH_SHORT).show();
                return;
            }
            chosenList.add(getImageFile(position));
            if (getListener() != null) {
                getListener().onImageChosen(getImageFile(position));
            }
        }
        notifyDataSetChanged();
    }

    public boolean isMaxReached() {
        return chosenList.size() >= maxChosen;
    }

    /**
     * Case-insensitive, and the first match wins; each ImageFile in imageList needs a non-null
     * path, or the comparison throws.
     */
    private ImageFile findImageByPath(String path) {
        if (imageList != null && !imageList.isEmpty()) {
            for (ImageFile imageFile : imageList) {
                if (imageFile.getmPath().equalsIgnoreCase(path)) {
                    return imageFile;
                }
            }
        }
        return null;
    }

    public void setMaxChosen(int maxChosen) {
        this.maxChosen = maxChosen;
    }

    /**
     * Skips equal sizes, so repeated layout passes with the same width do not refresh the grid.
     */
    public void setItemSize(int sizePixels) {
        if (itemSize != sizePixels) {
            itemSize = sizePixels;
            itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
            notifyDataSetChanged();
        }
    }

}
