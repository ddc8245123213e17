/*
 * Provides the fragment shader for a color dodge blend of a top texture over a bottom one, and the
 * class and mode names returned by the overridden getters. The shader samples bottom from
 * uTexture0 and top from uTexture1. Where top alpha is under 0.003 it keeps the bottom pixel
 * unchanged. Otherwise it moves the bottom toward the blended color by uIntensity, where 0 keeps
 * the bottom and 1 gives the full blend, then clamps the result to [0,1].
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class ColorDodgeBlendProgram extends BlendFilter {

    public final String simpleName;

    public ColorDodgeBlendProgram() {
        String simpleName = ColorDodgeBlendProgram.class.getSimpleName();
        this.simpleName = simpleName;
    }

    @Override
    public String getSimpleName() {
        return simpleName;
    }


    public final String modeName = "ColorDodgeBlend";

    @Override
    public String getModeName() {
        return modeName;
    }

    /**
     * For each channel, step selects the dodge division when the alpha product is at least
     * top.rgb*bottom.a + bottom.rgb*top.a. Otherwise it selects the saturated sum. overlayRGB
     * undoes the top's alpha and caps the result at 0.99, so the divisor never drops below 0.01:
     * top.rgb 0.5 with alpha 0.5 gives 1.0, capped to 0.99. Output alpha keeps bottom.a.
     */
    public final String fragmentShader = "\n                precision mediump float;\n     \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n     \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     \n                uniform float uIntensity;\n     \n                void main()\n                {\n                    vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                               \n                    vec3 baseOverlayAlphaProduct = vec3(top.a * bottom.a);\n                    vec3 rightHandProduct = top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a);\n         \n                    vec3 firstBlendColor = baseOverlayAlphaProduct + rightHandProduct;\n                    vec3 overlayRGB = clamp((top.rgb / clamp(top.a, 0.01, 1.0)) * step(0.0, top.a), 0.0, 0.99);\n         \n                    vec3 secondBlendColor = (bottom.rgb * top.a) / (1.0 - overlayRGB) + rightHandProduct;\n         \n                    vec3 colorChoice = step((top.rgb * bottom.a + bottom.rgb * top.a), baseOverlayAlphaProduct);\n         \n                    vec4 blend = vec4(mix(firstBlendColor, secondBlendColor, colorChoice), bottom.a);\n                    \n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n        \n                    gl_FragColor = final;\n                }\n                ";

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
}
