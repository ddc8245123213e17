/*
 * Supplies an exclusion fragment shader as GLSL text, along with its blend and class names,
 * through the BlendFilter getters. Each channel becomes top plus bottom minus twice their product,
 * with alpha coverage terms, so it behaves like a softer difference. The bottom alpha is kept, and
 * the result is mixed with the bottom by uIntensity.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class ExclusionBlendFilter extends BlendFilter {
    @Override
    public final String getClassName() {
        return className;
    }

    @Override
    public final String getBlendName() {
        return blendName;
    }

    @Override
    public final String getShader() {
        return shader;
    }

    public final String className = ExclusionBlendFilter.class.getSimpleName();
    public final String blendName = "ExclusionBlend";

    /**
     * With both alphas at 1 the formula reduces to t + b - 2tb. So top 0.2 and bottom 0.6 give 0.8
     * - 0.24 = 0.56, and two mid-grey 0.5 layers give 0.5. A top alpha below 0.003 returns the
     * bottom pixel without blending.
     */
    public final String shader = "" +
            "\n                precision mediump float;\n                  " +
            "\n                varying highp vec2 vTextureCoord0;\n                " +
            "varying highp vec2 vTextureCoord1;\n    " +
            "\n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     " +
            "\n                uniform float uIntensity;\n     " +
            "\n                void main()\n                {\n                " +
            "    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                               \n                    //     Dca = (Sca.Da + Dca.Sa - 2.Sca.Dca) + Sca.(1 - Da) + Dca.(1 - Sa)\n         \n                    vec4 blend = vec4((top.rgb * bottom.a + bottom.rgb * top.a - 2.0 * top.rgb * bottom.rgb) + top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a), bottom.a);\n                \n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
}
