precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform int blendmode;
uniform float texture2Alpha;

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 over = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 mixed = over.rgb;
    float alpha = over.a;
    if (blendmode == 1) {
        // alpha_right: colour on the left half, alpha on the right half
        over = texture2D(inputImageTexture2, vec2(textureCoordinate2.x * 0.5, textureCoordinate2.y));
        alpha = texture2D(inputImageTexture2, vec2(0.5 + textureCoordinate2.x * 0.5, textureCoordinate2.y)).r;
        mixed = over.rgb;
    } else if (blendmode == 2) {
        mixed = 1.0 - (1.0 - base.rgb) * (1.0 - over.rgb);
    } else if (blendmode == 3) {
        mixed = mix(2.0 * base.rgb * over.rgb, 1.0 - 2.0 * (1.0 - base.rgb) * (1.0 - over.rgb), step(0.5, base.rgb));
    } else if (blendmode == 4) {
        mixed = base.rgb * over.rgb;
    } else if (blendmode == 5) {
        // still image: the second texture replaces the frame
        gl_FragColor = vec4(over.rgb, base.a);
        return;
    } else if (blendmode == 7) {
        alpha = max(over.r, max(over.g, over.b));
    } else if (blendmode == 8) {
        mixed = max(base.rgb, over.rgb);
    } else if (blendmode == 9) {
        mixed = min(base.rgb + over.rgb, vec3(1.0));
    } else if (blendmode == 10) {
        mixed = base.rgb + over.rgb - 2.0 * base.rgb * over.rgb;
    }
    gl_FragColor = vec4(mix(base.rgb, mixed, alpha * texture2Alpha), base.a);
}
