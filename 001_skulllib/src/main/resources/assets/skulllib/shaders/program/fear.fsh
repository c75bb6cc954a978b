#version 150

uniform sampler2D DiffuseSampler;
// 0 leaves the screen as it is; 1 is full fear: grey, with darkened edges.
uniform float Progress;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 color = texture(DiffuseSampler, texCoord).rgb;
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    float vignette = smoothstep(0.3, 0.75, distance(texCoord, vec2(0.5)));
    vec3 scared = vec3(grey) * (1.0 - 0.7 * vignette);
    fragColor = vec4(mix(color, scared, Progress), 1.0);
}
