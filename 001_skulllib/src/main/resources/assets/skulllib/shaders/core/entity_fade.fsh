#version 150

// The first texture (Sampler0) fades into the second (Sampler3) as Blend goes from 0 to 1.
uniform sampler2D Sampler0;
uniform sampler2D Sampler3;

uniform vec4 ColorModulator;
uniform float Blend;

in vec4 vertexColor;
in vec4 lightMapColor;
in vec4 overlayColor;
in vec2 texCoord0;

out vec4 fragColor;

void main() {
    vec4 first = texture(Sampler0, texCoord0);
    // The cutout follows the first texture.
    if (first.a < 0.1) {
        discard;
    }
    vec4 color = mix(first, texture(Sampler3, texCoord0), Blend) * vertexColor * ColorModulator;
    color.rgb = mix(overlayColor.rgb, color.rgb, overlayColor.a);
    fragColor = color * lightMapColor;
}
