precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float left;
uniform float top;
uniform float stickerWidth;
uniform float stickerHeight;
uniform float mixRate;

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec2 uv = vec2((textureCoordinate.x - left) / stickerWidth, (top - textureCoordinate.y) / stickerHeight);
    if (uv.x >= 0.0 && uv.x <= 1.0 && uv.y >= 0.0 && uv.y <= 1.0) {
        vec4 sticker = texture2D(inputImageTexture2, uv);
        gl_FragColor = vec4(mix(base.rgb, sticker.rgb, sticker.a * mixRate), base.a);
    } else {
        gl_FragColor = base;
    }
}
