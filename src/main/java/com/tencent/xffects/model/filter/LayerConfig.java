/*
 * Gson model for one layer's timed scale, alpha and position animation plus a colour factor
 * string. toAnimationParams turns it into an AnimationParams with millisecond times and a
 * four-float colour factor.
 */
package com.tencent.xffects.model.filter;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.tencent.xffects.model.AnimationParams;

import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;

public class LayerConfig {
    @SerializedName("scale_begin")
    public float scaleBegin;                        // 起始缩放
    @SerializedName("scale_end")
    public float scaleEnd;                          // 结束缩放
    @SerializedName("alpha_begin")
    public float alphaBegin;                        // 起始透明度
    @SerializedName("alpha_end")
    public float alphaEnd;                          // 结束透明度
    @SerializedName("x_begin")
    public float xBegin;                            // x起始位置
    @SerializedName("x_end")
    public float xEnd;                              // x结束位置
    @SerializedName("y_begin")
    public float yBegin;                            // y起始位置
    @SerializedName("y_end")
    public float yEnd;                              // y结束位置
    @SerializedName("position")
    public String position;
    @SerializedName("begin")
    public float begin;                             // 图层开始时间
    @SerializedName("end")
    public float end;                               // 图层结束时间

    @SerializedName("alpha")
    public float alpha;
    @SerializedName("scale")
    public float scale;
    @SerializedName("degree")
    public float degree;
    @SerializedName("color_factor")
    public String colorFactor;

    public String positionExtra;

    /**
     * Copies the begin/end pairs unchanged. It converts begin and end from seconds to milliseconds
     * by multiplying by 1000 and truncating: 1.25 gives 1250, 0.0019 gives 1. position, alpha,
     * scale, degree and positionExtra are not carried over.
     */
    public AnimationParams toAnimationParams() {
        AnimationParams params = new AnimationParams();
        params.scaleBegin = scaleBegin;
        params.scaleEnd = scaleEnd;
        params.alphaBegin = alphaBegin;
        params.alphaEnd = alphaEnd;
        params.xBegin = xBegin;
        params.xEnd = xEnd;
        params.yBegin = yBegin;
        params.yEnd = yEnd;
        params.beginTime = (long) (begin * 1000);
        params.endTime = (long) (end * 1000);
        params.colorFactor = new float[4];
        // Every channel starts at 1.0, so channels not given in colorFactor stay 1.0.
        Arrays.fill(params.colorFactor, 1.0f);

        // color_factor 为逗号分隔的最多4个浮点数，缺省值为1
        if (!TextUtils.isEmpty(colorFactor)) {
            Scanner scanner = new Scanner(colorFactor);
            scanner.useDelimiter(",");
            // The US locale makes '.' the decimal separator on any device. Parsing stops after
            // four values or at the first token that is not a float: "0.5,0.8" gives [0.5, 0.8, 1,
            // 1] and "0.5,x,0.2" gives [0.5, 1, 1, 1].
            scanner.useLocale(Locale.US);
            for (int i = 0; i < 4 && scanner.hasNextFloat(); ++i) {
                params.colorFactor[i] = scanner.nextFloat();
            }
        }

        return params;
    }
}
