/*
 * Gson target for sticker metadata JSON. @SerializedName maps JSON keys to fields, notably "id" to
 * materialId and "image" to frame. PhotoStickerStyle copies these fields into its own.
 */
package com.tencent.xffects.model.sticker;

import com.google.gson.annotations.SerializedName;

public class StickerMeta {

    @SerializedName("id")
    public String materialId;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public String type;
    @SerializedName("miniVersion")
    public String miniVersion;
    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;
    @SerializedName("canvasSize")
    public int canvasSize;
    @SerializedName("image")
    public String frame;
}
