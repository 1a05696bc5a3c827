/*
 * Mutable holder for one MyLocalShortVideoViewModel reference, null until assigned.
 */
package com.tencent.livemaster.business.video.ui.shortvideo;

import com.tencent.livemaster.business.shortvideo.common.model.MyLocalShortVideoViewModel;

public class ShortVideoViewModelHolder {
    public MyLocalShortVideoViewModel viewModel;

}
