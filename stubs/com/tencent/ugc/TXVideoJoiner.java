// Stand-in for the video joiner of Tencent's UGC video SDK (com.tencent.ugc), which is not
// published. A plain stand-in: a join request ends at once with a failure, reported on the main
// thread.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class TXVideoJoiner {
    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

        void onJoinComplete(TXVideoEditConstants.TXJoinerResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TXVideoJoinerListener listener;

    public TXVideoJoiner(Context context) {
    }

    public int setVideoPathList(List<String> paths) {
        return 0;
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        this.listener = listener;
    }

    public void joinVideo(int resolution, String outputPath) {
        final TXVideoJoinerListener l = listener;
        if (l != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
                    result.retCode = -1;
                    result.descMsg = "video joining SDK not available";
                    l.onJoinComplete(result);
                }
            });
        }
    }

    public void cancel() {
    }
}
