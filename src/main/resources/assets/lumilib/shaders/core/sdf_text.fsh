#version 150

layout(std140) uniform DynamicTransforms {
    mat4 ModelViewMat;
    vec4 ColorModulator;
    vec3 ModelOffset;
    mat4 TextureMat;
    float LineWidth;
};

uniform sampler2D Sampler0;

in vec2 texCoord;
in vec4 vertexColor;

out vec4 fragColor;

// The atlas holds distance in red, 0.5 on the outline and DISTANCE_RANGE atlas px from 0 to 1.
void main() {
    // Screen px spanned by that range, at least 1 so small text stays soft rather than aliased.
    vec2 unit = vec2(DISTANCE_RANGE) / vec2(textureSize(Sampler0, 0));
    float range = max(0.5 * dot(unit, 1.0 / fwidth(texCoord)), 1.0);
    float a = clamp((texture(Sampler0, texCoord).r - 0.5) * range + 0.5, 0.0, 1.0);
    if (a <= 0.0) discard;
    fragColor = vec4(vertexColor.rgb, vertexColor.a * a) * ColorModulator;
}
