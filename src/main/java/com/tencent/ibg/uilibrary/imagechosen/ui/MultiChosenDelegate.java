/*
 * Callbacks the host screen implements to receive a crop result, a single image or video pick, and
 * items added to or removed from a multi-selection.
 */
package com.tencent.ibg.uilibrary.imagechosen.ui;

import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;
import com.tencent.ibg.uilibrary.imagechosen.model.VideoFile;

public interface MultiChosenDelegate {
    void onCropImageSuccess(String path);

    void onSingleImageChosen(ImageFile imageFile);

    void onSingleVideoChosen(VideoFile videoFile);

    void onImageChosen(ImageFile imageFile);

    void onImageUnChosen(ImageFile imageFile);
}
