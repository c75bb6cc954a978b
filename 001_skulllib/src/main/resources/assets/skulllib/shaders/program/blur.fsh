#version 150

uniform sampler2D DiffuseSampler;
uniform vec2 InSize;
// One direction per pass (1, 0 across, 0, 1 down), averaged over Radius texels each side.
uniform vec2 BlurDir;
uniform float Radius;

in vec2 texCoord;

out vec4 fragColor;

void main() {
    vec2 texel = BlurDir / InSize;
    vec3 sum = vec3(0.0);
    float count = 0.0;
    for (float r = -Radius; r <= Radius; r += 1.0) {
        sum += texture(DiffuseSampler, texCoord + texel * r).rgb;
        count += 1.0;
    }
    fragColor = vec4(sum / count, 1.0);
}
