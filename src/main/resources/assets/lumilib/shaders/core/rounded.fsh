#version 150

layout(std140) uniform DynamicTransforms {
    mat4 ModelViewMat;
    vec4 ColorModulator;
    vec3 ModelOffset;
    mat4 TextureMat;
    float LineWidth;
};

in vec4 vertexColor;
in vec2 local;
flat in ivec2 shape;

out vec4 fragColor;

// Signed distance to a box of half size b with corners of radius r; negative inside.
float box(vec2 p, vec2 b, float r) {
    vec2 q = abs(p) - b + r;
    return length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - r;
}

// Lays colour c at strength a over what is there.
vec4 over(vec4 base, vec3 c, float a) {
    float outA = a + base.a * (1.0 - a);
    return vec4((c * a + base.rgb * base.a * (1.0 - a)) / max(outA, 1e-4), outA);
}

// The band alphas and the edge gain are baked in per style; FLAT has them all zero.
void main() {
    vec2 hs = vec2(shape.x, shape.y & 1023) * 0.5;
    float r = min(float(shape.y >> 10), min(hs.x, hs.y));
    float d = box(local, hs, r);
    float e = -d;
    // 1 on the top edge, 0 on the bottom: light comes from above.
    float top = clamp(0.5 - 0.5 * local.y / hs.y, 0.0, 1.0);

    vec4 c = vertexColor;
    c.a = min(1.0, c.a * (1.0 + EDGE_GAIN * (1.0 - smoothstep(0.0, 8.0, e))));
    c = over(c, vec3(1.0), LENS_A * (1.0 - smoothstep(0.0, 1.0, length(local / hs))));
    c = over(c, vec3(1.0), INNER_A * (1.0 - smoothstep(0.0, 6.0, e)));
    c = over(c, vec3(1.0), SPEC_A * (1.0 - smoothstep(0.0, 16.0, local.y + hs.y)));
    float bevel = 1.0 - smoothstep(1.0, 3.0, e);
    c = over(c, vec3(1.0), BEVEL_L * bevel * top);
    c = over(c, vec3(0.0), BEVEL_D * bevel * (1.0 - top));
    // The rim contrasts with the fill: white on dark surfaces, black on light ones.
    vec3 rim = vec3(dot(vertexColor.rgb, vec3(0.299, 0.587, 0.114)) > 0.5 ? 0.0 : 1.0);
    c = over(c, rim, RIM_A * (1.0 - smoothstep(0.5, 1.5, e)));

    c.a *= clamp(0.5 - d, 0.0, 1.0);
    if (c.a <= 0.0) discard;
    fragColor = c * ColorModulator;
}
