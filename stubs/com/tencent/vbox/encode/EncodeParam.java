// Stand-in for the video encoder SDK's parameters (com.tencent.vbox.encode.EncodeParam); field a
// is the encoder preset.
package com.tencent.vbox.encode;

public class EncodeParam {
    public String a;
}
