precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform float s;

void main() {
    vec2 center = vec2(0.5, 0.5);
    vec2 d = textureCoordinate - center;
    if (length(d) < s) {
        gl_FragColor = texture2D(inputImageTexture, center + d * (1.0 - s));
    } else {
        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);
    }
}
