attribute vec4 position;
attribute vec2 inputTextureCoordinate;
attribute vec2 inputTextureCoordinate2;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;

void main() {
    gl_Position = position;
    textureCoordinate = inputTextureCoordinate;
    textureCoordinate2 = inputTextureCoordinate2;
}
