precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float x_min;
uniform float x_max;
uniform float y_min;
uniform float y_max;

void main() {
    vec2 uv = vec2(mix(x_min, x_max, textureCoordinate.x), mix(y_min, y_max, textureCoordinate.y));
    gl_FragColor = texture2D(inputImageTexture, fract(uv));
}
