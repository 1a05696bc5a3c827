/*
 * Serves the music screens' local operations on top of the music data source: it runs uploads,
 * scans audio files and performs the three upload steps. startUpload replaces any current
 * MusicPublishTask and mirrors its progress into the item and into whichever UploadListener was
 * stored last. The uploading flag tracks whether a task is between its start and a final callback.
 * loadMusicList scans on its own thread and posts results to the main thread. fetchSignature and
 * postMusicInfo send protobuf requests and map parse errors, server error codes, transport errors
 * and timeouts onto their listeners.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.data.logic;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.ibg.livemaster.pb.PBMusicOperation;
import com.tencent.ibg.tcbusiness.log.Logger;
import com.tencent.ibg.tcutils.AppContext;
import com.tencent.ibg.voov.livecore.base.RequestTag;
import com.tencent.ibg.voov.livecore.base.ResponseCallback;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.db.AudioInfoDatabase;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.model.MusicItem;
import com.tencent.livemaster.business.shortvideo.localmusic.musiclist.scan.MusicScanner;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.MusicPublishTask;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.model.CosUploadInfo;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.MusicFileUploader;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.MusicInfoPoster;
import com.tencent.livemaster.business.shortvideo.localmusic.upload.publish.request.SignatureFetcher;
import com.tencent.livemaster.business.shortvideo.music.logic.MusicDataSourceImpl;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local videos come from MusicDataSourceImpl. Scanned audio files are kept in AudioInfoDatabase;
 * an upload runs as one MusicPublishTask at a time (signature, file, info), on the music command.
 */
public class LocalMusicServiceImpl extends MusicDataSourceImpl implements LocalMusicService {
    /**
     * Command number shared by both requests below.
     */
    private static final int CMD_MUSIC = 65290;
    /**
     * Sub-commands of the two upload requests on the music command.
     */
    private static final int SUBCMD_GET_POST_SIGNATURE = 50;
    private static final int SUBCMD_POST_MUSIC_INFO = 51;

    /**
     * Posts list results back to the main thread, because loadMusicList works on a background
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The current task: replaced by startUpload and cleared by cancel.
     */
    private MusicPublishTask publishTask;
    /**
     * Read by every task's callbacks at call time, so a later uploadMusic or requestUpload sends
     * reports of a running upload to the new listener.
     */
    private UploadListener uploadListener;
    /**
     * Set on start and cleared on success, failure, timeout or cancel; uploadMusic reads it so it
     * does not restart a running upload.
     */
    private boolean uploading;

    @Override
    public void startUpload(final MusicItem musicItem) {
        // The previous task is cancelled before it is replaced.
        if (publishTask != null) {
            publishTask.cancel();
        }
        uploading = true;
        // Progress is kept on the item itself, so a screen can read it back from
        // getUploadProgress.
        musicItem.setUploadProgress(0);
        publishTask = new MusicPublishTask();
        publishTask.init(musicItem, new MusicPublishTask.PublishListener() {
            @Override
            public void onSuccess(String musicPath) {
                uploading = false;
                // Forced to 100 so that uploadMusic will not start this item again.
                musicItem.setUploadProgress(100);
                if (uploadListener != null) {
                    uploadListener.onUploadMusicFileSuccess(musicPath);
                }
            }

            @Override
            public void onProgress(int progress) {
                musicItem.setUploadProgress(progress);
                if (uploadListener != null) {
                    uploadListener.onUploadMusicFileProgress(progress);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                uploading = false;
                if (uploadListener != null) {
                    uploadListener.onUploadMusicFileFailed(errCode, errMsg);
                }
            }

            @Override
            public void onTimeout() {
                uploading = false;
                if (uploadListener != null) {
                    // The task's timeout callback carries no code or message, so -1 and "timeout"
                    // are passed on.
                    uploadListener.onUploadMusicFileTimeout(-1, "timeout");
                }
            }
        });
        publishTask.start();
    }

    @Override
    public boolean isUploading() {
        return uploading;
    }

    /**
     * Hands the running upload of this item to the new listener; starts one when none runs.
     */
    @Override
    public void uploadMusic(MusicItem musicItem, UploadListener listener) {
        uploadListener = listener;
        // Starts only when nothing is running and the item is not finished. For example, an item
        // at progress 100 only gets the new listener.
        if (!uploading && musicItem != null && musicItem.getUploadProgress() < 100) {
            startUpload(musicItem);
        }
    }

    @Override
    public void requestUpload(RequestTag tag, MusicItem musicItem, UploadListener listener) {
        uploadListener = listener;
        // Unlike uploadMusic, this always starts and replaces any current task.
        startUpload(musicItem);
    }

    @Override
    public void cancel() {
        if (publishTask != null) {
            publishTask.cancel();
            publishTask = null;
        }
        // The listener is told about the cancel even when no task was running.
        uploading = false;
        if (uploadListener != null) {
            uploadListener.onUploadMusicFileCancel();
        }
    }

    @Override
    public void resetUpload(MusicItem musicItem) {
        if (musicItem != null) {
            // Both fields go back to 0, so uploadMusic sees progress below 100 and will start this
            // item again.
            musicItem.setUploadProgress(0);
            musicItem.setStatus(0);
        }
    }

    /**
     * Reports what the database holds at once, then scans the storage volumes for new files,
     * stores them and reports the list again.
     */
    @Override
    public void loadMusicList(final MusicListListener listener) {
        // Database work and storage scanning run off the main thread; results come back through
        // deliver.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AudioInfoDatabase db = AudioInfoDatabase.getInstance(AppContext.get());
                // The first delivery gives the stored items before the slow scan.
                deliver(listener, queryAll(db));
                final List<MusicItem> found = new ArrayList<>();
                MusicScanner.scanAll(new MusicScanner.ScanListener() {
                    @Override
                    public boolean isAlreadyScanned(String md5) {
                        // Lets the scanner skip files whose hash the database already holds.
                        return db.existsByHash(md5);
                    }

                    @Override
                    public void onMusicFound(MusicItem item) {
                        found.add(item);
                    }
                });
                // A second delivery happens only when the scan found something; with nothing new,
                // the listener gets one call.
                if (!found.isEmpty()) {
                    db.insertAll(found);
                    deliver(listener, queryAll(db));
                }
            }
        }, "music-scan").start();
    }

    /**
     * Flattens the items category by category, in the order queryCategories returns them.
     */
    private List<MusicItem> queryAll(AudioInfoDatabase db) {
        List<MusicItem> items = new ArrayList<>();
        for (String category : db.queryCategories()) {
            for (Object item : db.queryByCategory(category)) {
                items.add((MusicItem) item);
            }
        }
        return items;
    }

    private void deliver(final MusicListListener listener, final List<MusicItem> items) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the main thread when the post executes.
                if (listener != null) {
                    listener.onLoadMusicListSuccess(items);
                }
            }
        });
    }

    @Override
    public void fetchSignature(RequestTag tag, MusicItem musicItem, final SignatureFetcher.MusicSignatureListener listener) {
        PBMusicOperation.GetMusicPostSignatureReq req = new PBMusicOperation.GetMusicPostSignatureReq();
        // Only the file name is sent, not the full path; a null hash is sent as an empty string.
        req.filename.set(new File(musicItem.getFilePath()).getName());
        req.filesha.set(musicItem.getHash() == null ? "" : musicItem.getHash());
        sendRequest(req, CMD_MUSIC, SUBCMD_GET_POST_SIGNATURE, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBMusicOperation.GetMusicPostSignatureRsp rsp = new PBMusicOperation.GetMusicPostSignatureRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    // An unparsable reply is reported with local code 1001 and the parser's
                    // message.
                    listener.onSignatureFailed(1001, e.getMessage());
                    return;
                }
                // A nonzero err_code from the server counts as failure even though the reply
                // parsed.
                if (rsp.ret_info.err_code.get() != 0) {
                    listener.onSignatureFailed(rsp.ret_info.err_code.get(), rsp.ret_info.err_info.get());
                    return;
                }
                CosUploadInfo info = new CosUploadInfo(rsp);
                // The storage client is built for the region named in the reply and handed on with
                // the upload info for uploadFile.
                listener.onSignatureSuccess(info, new CosXmlService(AppContext.get(), info.getRegion()));
            }

            @Override
            public void onError(int errCode) {
                listener.onSignatureFailed(errCode, "");
            }

            @Override
            public void onTimeout() {
                listener.onSignatureTimeout();
            }
        });
    }

    @Override
    public void uploadFile(final MusicItem musicItem, final CosUploadInfo uploadInfo, CosXmlService service, final MusicFileUploader.MusicUploadListener listener) {
        Logger.info("MUSIC_UPLOAD", "uploadFile " + musicItem.getFilePath() + " to " + uploadInfo.getCosPath());
        service.putObject(uploadInfo.getBucket(), uploadInfo.getCosPath(), musicItem.getFilePath(), uploadInfo.getSignature(),
                new CosXmlService.PutListener() {
                    @Override
                    public void onProgress(long complete, long target) {
                        // Percent from bytes, e.g. 3 of 12 MB gives 300/12 = 25. A target of 0 or
                        // less gives 0 instead of dividing by zero.
                        listener.onUploadProgress(target <= 0 ? 0 : (int) (complete * 100 / target));
                    }

                    @Override
                    public void onSuccess(String etag) {
                        // Success passes the item and the path it was stored under.
                        listener.onUploadSuccess(musicItem, uploadInfo.getCosPath());
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        listener.onUploadFailed(errorCode, message);
                    }
                });
    }

    @Override
    public void postMusicInfo(RequestTag tag, MusicItem musicItem, String etag, final MusicInfoPoster.MusicInfoPostListener listener) {
        PBMusicOperation.PostMusicInfoReq req = new PBMusicOperation.PostMusicInfoReq();
        req.music_url.set(etag);
        req.music_name.set(musicItem.getSongName() == null ? "" : musicItem.getSongName());
        req.singer_name.set(musicItem.getSingerName() == null ? "" : musicItem.getSingerName());
        // Divides by 1000 as a float, so 215300 becomes 215.3.
        req.duration.set(musicItem.getDuration() / 1000f);
        sendRequest(req, CMD_MUSIC, SUBCMD_POST_MUSIC_INFO, tag, new ResponseCallback() {
            @Override
            public void onData(byte[] data) {
                PBMusicOperation.PostMusicInfoRsp rsp = new PBMusicOperation.PostMusicInfoRsp();
                try {
                    rsp.mergeFrom(data);
                } catch (InvalidProtocolBufferMicroException e) {
                    listener.onPostFailed(1001, e.getMessage());
                    return;
                }
                if (rsp.ret_info.err_code.get() != 0) {
                    listener.onPostFailed(rsp.ret_info.err_code.get(), rsp.ret_info.err_info.get());
                } else {
                    // The server's id for the posted music.
                    listener.onPostSuccess(rsp.music_id.get());
                }
            }

            @Override
            public void onError(int errCode) {
                listener.onPostFailed(errCode, "");
            }

            @Override
            public void onTimeout() {
                listener.onPostTimeout();
            }
        });
    }
}
