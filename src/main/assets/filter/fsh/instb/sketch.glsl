precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
uniform vec2 singleStepOffset;
uniform float strength;

float luma(vec2 coord) {
    return dot(texture2D(sTexture, coord).rgb, vec3(0.299, 0.587, 0.114));
}

// Pencil lines: dark where the brightness changes, paper white elsewhere.
void main() {
    float dx = luma(vTextureCoord + vec2(singleStepOffset.x, 0.0)) - luma(vTextureCoord - vec2(singleStepOffset.x, 0.0));
    float dy = luma(vTextureCoord + vec2(0.0, singleStepOffset.y)) - luma(vTextureCoord - vec2(0.0, singleStepOffset.y));
    float line = clamp(length(vec2(dx, dy)) * 4.0 * strength, 0.0, 1.0);
    gl_FragColor = vec4(vec3(1.0 - line), 1.0);
}
