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

// The captured screen around framebuffer point p, averaged over four taps BLUR_PX GUI px apart.
vec3 backdrop(vec2 p, vec2 px) {
    vec2 size = vec2(textureSize(Sampler0, 0));
    vec3 s = vec3(0.0);
    for (int i = 0; i < 4; i++) {
        vec2 o = vec2(i & 1, i >> 1) * 2.0 - 1.0;
        s += texture(Sampler0, (p + o * BLUR_PX * px) / size).rgb;
    }
    return s * 0.25;
}

void main() {
    vec2 hs = vec2(shape.x, shape.y & 1023) * 0.5;
    float r = min(float(shape.y >> 10), min(hs.x, hs.y));
    float d = box(local, hs, r);
    float e = -d;
    float top = clamp(0.5 - 0.5 * local.y / hs.y, 0.0, 1.0);

    // GUI px per framebuffer px; y is negative since GUI y runs down and the framebuffer's up.
    vec2 g = vec2(dFdx(local.x), dFdy(local.y));
    vec2 n = normalize(vec2(box(local + vec2(0.5, 0.0), hs, r) - box(local - vec2(0.5, 0.0), hs, r),
            box(local + vec2(0.0, 0.5), hs, r) - box(local - vec2(0.0, 0.5), hs, r)) + 1e-5);
    // Within THICK_PX of the edge the backdrop is drawn from further in, most at the rim, and
    // red and blue part by DISPERSE of that shift.
    float k = 1.0 - clamp(e / THICK_PX, 0.0, 1.0);
    vec2 shift = n * REFRACT_PX * k * k / g;
    vec2 p = gl_FragCoord.xy, px = 1.0 / abs(g);
    vec3 col = vec3(backdrop(p - shift * (1.0 + DISPERSE), px).r,
            backdrop(p - shift, px).g,
            backdrop(p - shift * (1.0 - DISPERSE), px).b);
    // Toned toward the palette so text over the glass reads whatever lies behind it.
    col = mix(vec3(dot(col, vec3(0.299, 0.587, 0.114))), col, SATURATION);
    col = TONE_FLOOR + col * (TONE_CEIL - TONE_FLOOR);

    vec4 c = over(vec4(col, 1.0), vertexColor.rgb, vertexColor.a);
    c = over(c, vec3(1.0), LENS_A * (1.0 - smoothstep(0.0, 1.0, length(local / hs))));
    c = over(c, vec3(1.0), SPEC_A * (1.0 - smoothstep(0.0, 16.0, local.y + hs.y)));
    c = over(c, vec3(1.0), FRESNEL_A * pow(1.0 - clamp(e / FRESNEL_PX, 0.0, 1.0), FRESNEL_HARD));
    float bevel = 1.0 - smoothstep(1.0, 3.0, e);
    c = over(c, vec3(1.0), BEVEL_L * bevel * top);
    c = over(c, vec3(0.0), BEVEL_D * bevel * (1.0 - top));
    vec3 rim = vec3(dot(vertexColor.rgb, vec3(0.299, 0.587, 0.114)) > 0.5 ? 0.0 : 1.0);
    c = over(c, rim, RIM_A * (1.0 - smoothstep(0.5, 1.5, e)));

    c.a *= clamp(0.5 - d, 0.0, 1.0);
    if (c.a <= 0.0) discard;
    fragColor = c * ColorModulator;
}
