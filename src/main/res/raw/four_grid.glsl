precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture0;
uniform sampler2D inputImageTexture1;
uniform sampler2D inputImageTexture2;
uniform sampler2D inputImageTexture3;
uniform int area;

void main() {
    vec2 uv = fract(textureCoordinate * 2.0);
    int cell = (textureCoordinate.x < 0.5 ? 0 : 1) + (textureCoordinate.y < 0.5 ? 0 : 2);
    vec4 color;
    if (cell == 0) {
        color = texture2D(inputImageTexture0, uv);
    } else if (cell == 1) {
        color = texture2D(inputImageTexture1, uv);
    } else if (cell == 2) {
        color = texture2D(inputImageTexture2, uv);
    } else {
        color = texture2D(inputImageTexture3, uv);
    }
    if (cell == area) {
        color = texture2D(inputImageTexture, uv);
    }
    gl_FragColor = color;
}
