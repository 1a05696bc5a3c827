precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 offset1;
uniform vec2 offset2;
uniform int blendType;

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 c1 = texture2D(inputImageTexture, fract(textureCoordinate + offset1));
    vec4 c2 = texture2D(inputImageTexture, fract(textureCoordinate + offset2));
    if (blendType == 8) {
        // lighten
        gl_FragColor = vec4(max(base.rgb, max(c1.rgb, c2.rgb)), base.a);
    } else {
        gl_FragColor = vec4((base.rgb + c1.rgb + c2.rgb) / 3.0, base.a);
    }
}
