precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;

// Each channel is looked up in its own channel of the map, a curve of 256 steps along x.
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    gl_FragColor = vec4(texture2D(sTexture2, vec2(color.r, 0.5)).r,
            texture2D(sTexture2, vec2(color.g, 0.5)).g,
            texture2D(sTexture2, vec2(color.b, 0.5)).b, color.a);
}
