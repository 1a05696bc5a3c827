precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float left;
uniform float top;
uniform float stickerWidth;
uniform float stickerHeight;
uniform int blendMode;

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec2 uv = vec2((textureCoordinate.x - left) / stickerWidth, (top - textureCoordinate.y) / stickerHeight);
    if (uv.x < 0.0 || uv.x > 1.0 || uv.y < 0.0 || uv.y > 1.0) {
        gl_FragColor = base;
        return;
    }
    vec4 over = texture2D(inputImageTexture2, uv);
    vec3 mixed = over.rgb;
    if (blendMode == 2) {
        mixed = 1.0 - (1.0 - base.rgb) * (1.0 - over.rgb);
    } else if (blendMode == 3) {
        mixed = mix(2.0 * base.rgb * over.rgb, 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - over.rgb), step(0.5, base.rgb));
    } else if (blendMode == 4) {
        mixed = base.rgb * over.rgb;
    } else if (blendMode == 8) {
        mixed = max(base.rgb, over.rgb);
    } else if (blendMode == 9) {
        mixed = min(base.rgb + over.rgb, vec3(1.0));
    }
    gl_FragColor = vec4(mix(base.rgb, mixed, over.a), base.a);
}
