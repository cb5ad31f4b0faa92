precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;

// A 512x512 lookup table of 8x8 tiles of 64x64: blue picks the tile, red and green the place in
// it; the two tiles around blue are blended.
void main() {
    vec4 color = texture2D(sTexture, vTextureCoord);
    float blue = color.b * 63.0;
    vec2 tile1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));
    vec2 tile2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));
    vec2 inTile = 0.5 / 512.0 + (63.0 / 512.0) * color.rg;
    vec4 color1 = texture2D(sTexture2, tile1 * 0.125 + inTile);
    vec4 color2 = texture2D(sTexture2, tile2 * 0.125 + inTile);
    gl_FragColor = vec4(mix(color1, color2, fract(blue)).rgb, color.a);
}
