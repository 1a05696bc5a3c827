package com.tencent.ibg.uilibrary;

/**
 * The view an EmptyRecyclerView shows while its adapter holds no items.
 */
public interface EmptyViewCallback {
    void show();

    void hide();
}
