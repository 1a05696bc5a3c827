package com.tencent.ibg.uilibrary;

import com.tencent.ibg.uilibrary.imagechosen.model.ImageFile;

import java.util.ArrayList;

/**
 * Receives the result of a picking session started with MultiChosenManager.startChosen.
 */
public interface MultiChosenCallback {
    void onChosenFinish(int requestCode, ArrayList<String> chosenPaths);

    void onChosenFileFinish(int requestCode, ArrayList<ImageFile> chosenFiles);

    void onChosenFailed(int requestCode, String errorMessage);
}
