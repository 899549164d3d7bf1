#version 150

layout(std140) uniform DynamicTransforms {
    mat4 ModelViewMat;
    vec4 ColorModulator;
    vec3 ModelOffset;
    mat4 TextureMat;
    float LineWidth;
};

uniform sampler2D Sampler0;

in vec4 vertexColor;
in vec2 texCoord;
flat in ivec2 shape;

out vec4 fragColor;

// Signed distance to a box of half size b with corners of radius r; negative inside.
float box(vec2 p, vec2 b, float r) {
    vec2 q = abs(p) - b + r;
    return length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;
}

// The tinted image, its corners cut to the radius.
void main() {
    vec2 size = vec2(shape.x, shape.y & 1023);
    float r = min(float(shape.y >> 10), min(size.x, size.y) * 0.5);
    float d = box((texCoord - 0.5) * size, size * 0.5, r);
    vec4 c = texture(Sampler0, texCoord) * vertexColor;
    c.a *= clamp(0.5 - d, 0.0, 1.0);
    if (c.a <= 0.0) discard;
    fragColor = c * ColorModulator;
}
