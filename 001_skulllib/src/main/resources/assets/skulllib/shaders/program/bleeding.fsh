#version 150

uniform sampler2D DiffuseSampler;
// How strongly the blood shows (0 to 1), and how fresh the last hit is (1 just hurt, 0 long ago).
uniform float BloodAlpha;
uniform float HurtImpact;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec3 color = texture(DiffuseSampler, texCoord).rgb;
    // Blood creeps in from the edges; a fresh hit pushes it further towards the middle.
    float edge = smoothstep(0.45 - 0.25 * HurtImpact, 0.75, distance(texCoord, vec2(0.5)));
    fragColor = vec4(mix(color, vec3(0.45, 0.0, 0.0), edge * BloodAlpha), 1.0);
}
