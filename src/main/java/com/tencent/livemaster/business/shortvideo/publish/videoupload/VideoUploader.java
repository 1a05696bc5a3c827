package com.tencent.livemaster.business.shortvideo.publish.videoupload;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.util.StringUtil;
import com.tencent.ibg.voov.livecore.qtx.thread.TaskExecutor;
import com.tencent.livemaster.business.shortvideo.publish.videoupload.impl.CosUploadPartDispatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads a video and its cover to the cloud storage host picked by CosUploadPartDispatcher,
 * signed with the publish signature, and reports progress and the result to its listener on the
 * main thread.
 */
public class VideoUploader {

    /** publishVideo results other than 0 (started). */
    public static final int ERR_BUSY = 1001;
    public static final int ERR_NO_FILE = 1002;
    public static final int ERR_NO_SIGNATURE = 1003;
    /** Result code of an upload that found no host or was refused by it. */
    public static final int ERR_UPLOAD = 1004;

    private static final String TAG = "VideoUploader";

    private final Context context;
    private final String userId;
    private VideoUploadTypes.UploadListener listener;
    private boolean uploading;

    public VideoUploader(Context context, String userId) {
        this.context = context;
        this.userId = userId;
    }

    public void setListener(VideoUploadTypes.UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the upload in the background and returns 0, or returns an error code at once when an
     * upload is running, a file is missing or the signature is empty.
     */
    public synchronized int publishVideo(final VideoUploadTypes.UploadOptions options) {
        if (uploading) {
            return ERR_BUSY;
        }
        if (StringUtil.isEmpty(options.signature) || StringUtil.isEmpty(options.secretId)) {
            return ERR_NO_SIGNATURE;
        }
        if (StringUtil.isEmpty(options.videoPath) || !new File(options.videoPath).exists()
                || StringUtil.isEmpty(options.coverPath) || !new File(options.coverPath).exists()) {
            return ERR_NO_FILE;
        }
        uploading = true;
        TaskExecutor.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                upload(options);
            }
        });
        return 0;
    }

    private void upload(VideoUploadTypes.UploadOptions options) {
        final VideoUploadTypes.UploadResult result = new VideoUploadTypes.UploadResult();
        final Intent extras = new Intent();
        Bundle bundle = new Bundle();
        CosUploadPartDispatcher dispatcher = CosUploadPartDispatcher.getInstance();
        // the speed test's winner, else the first endpoint of the upload config the server answered
        String host = dispatcher.onGetPartHost(1);
        File video = new File(options.videoPath);
        File cover = new File(options.coverPath);
        long startMs = System.currentTimeMillis();
        if (StringUtil.isEmpty(host)) {
            result.code = ERR_UPLOAD;
            result.message = "no upload host";
        } else {
            String base = (dispatcher.isHttpsWinner() ? "https://" : "http://") + host + "/" + userId + "/";
            try {
                OkHttpClient client = new OkHttpClient();
                result.videoUrl = put(client, base + video.getName(), video, options.signature, true);
                result.coverUrl = put(client, base + cover.getName(), cover, options.signature, false);
                result.message = result.coverUrl;
                result.fileId = video.getName();
                result.code = 0;
            } catch (IOException e) {
                Logger.error(TAG, "upload failed: " + e);
                result.code = ERR_UPLOAD;
                result.message = String.valueOf(e.getMessage());
            }
        }
        long costMs = System.currentTimeMillis() - startMs;
        bundle.putString("fileId", result.fileId);
        bundle.putString("fileSize", String.valueOf(video.length()));
        bundle.putString("reqType", "put");
        bundle.putString("reqTime", String.valueOf(startMs));
        bundle.putString("reqTimeCost", String.valueOf(costMs));
        bundle.putString("reqServerIp", host);
        bundle.putString("cosRegion", dispatcher.getWinnerRegion());
        bundle.putInt("percentage", result.code == 0 ? 100 : 0);
        bundle.putInt("uploadSpeed", costMs > 0 ? (int) (video.length() / costMs) : 0);
        extras.putExtras(bundle);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                synchronized (VideoUploader.this) {
                    uploading = false;
                }
                if (listener != null) {
                    listener.onPublishComplete(result, extras);
                }
            }
        });
    }

    /** PUTs the file to url and returns url; progress is reported for the video only. */
    private String put(OkHttpClient client, String url, final File file, String signature, final boolean reportProgress)
            throws IOException {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                byte[] buffer = new byte[64 * 1024];
                long total = file.length();
                long written = 0;
                InputStream in = new FileInputStream(file);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        sink.write(buffer, 0, read);
                        written += read;
                        if (reportProgress) {
                            notifyProgress(written, total);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        };
        Request request = new Request.Builder().url(url).header("Authorization", signature).put(body).build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
        } finally {
            response.close();
        }
        return url;
    }

    private void notifyProgress(final long current, final long total) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUploadProgress(current, total);
                }
            }
        });
    }
}
