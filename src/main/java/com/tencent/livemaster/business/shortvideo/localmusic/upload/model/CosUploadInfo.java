/*
 * Copies the storage target out of a signature response once, in the constructor, and exposes it
 * read-only. getCosPath joins the folder and the file name into the object's path.
 */
package com.tencent.livemaster.business.shortvideo.localmusic.upload.model;

import com.tencent.ibg.livemaster.pb.PBMusicOperation;

/**
 * Where and how a music file goes to storage, as the signature request answers it.
 */
public class CosUploadInfo {
    private String appId;
    private String secretId;
    private String bucket;
    private String folder;
    private String region;
    private String signature;
    private String cosFileName;

    /**
     * Reads every field through get() on the response; no setter exists, so a new response needs a
     * new instance.
     */
    public CosUploadInfo(PBMusicOperation.GetMusicPostSignatureRsp rsp) {
        appId = rsp.app_id.get();
        secretId = rsp.secret_id.get();
        bucket = rsp.bucket.get();
        folder = rsp.folder.get();
        region = rsp.region.get();
        signature = rsp.signature.get();
        cosFileName = rsp.cos_filename.get();
    }

    public String getAppId() { return appId; }
    public String getSecretId() { return secretId; }
    public String getBucket() { return bucket; }
    public String getFolder() { return folder; }
    public String getRegion() { return region; }
    public String getSignature() { return signature; }
    public String getCosFileName() { return cosFileName; }

    /**
     * The object's path in the bucket: folder, then file name.
     */
    public String getCosPath() {
        // Example: folder "music" and name "a.mp3" give "music/a.mp3"; folder "music/" is kept as
        // it is; a null folder gives "/a.mp3".
        String dir = folder == null ? "" : folder;
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        return dir + cosFileName;
    }
}
