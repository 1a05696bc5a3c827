precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D textTexture;
uniform sampler2D stickerTexture;
uniform sampler2D textMaskTexture;
uniform int blendType;
uniform float fadeAlpha;

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 sticker = texture2D(stickerTexture, textureCoordinate);
    vec4 text = texture2D(textTexture, textureCoordinate);
    float mask = texture2D(textMaskTexture, textureCoordinate).a;
    if (blendType == 1) {
        text.a *= mask;
    }
    vec3 color = mix(base.rgb, sticker.rgb, sticker.a * fadeAlpha);
    color = mix(color, text.rgb, text.a * fadeAlpha);
    gl_FragColor = vec4(color, base.a);
}
