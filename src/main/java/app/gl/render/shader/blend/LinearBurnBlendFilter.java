/*
 * Supplies a linear burn fragment shader as GLSL text, along with its blend and class names,
 * through the BlendFilter getters. It adds the bottom and top colors and subtracts the top alpha,
 * which darkens wherever the sum falls below the top's coverage. It keeps the bottom alpha and
 * mixes by uIntensity.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class LinearBurnBlendFilter extends BlendFilter {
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

    public final String className = LinearBurnBlendFilter.class.getSimpleName();
    public final String blendName = "LinearBurnBlend";

    /**
     * The sum is clamped before the mix. Bottom 0.7 and top 0.6 with top alpha 1 give 0.3, while
     * bottom 0.3 and top 0.4 give -0.3, which clamps to 0. With uIntensity 0.5, that second pixel
     * ends at 0.15.
     */
    public final String shader = "" +
            "\n                precision mediump float;\n                " +
            "\n                varying highp vec2 vTextureCoord0;\n                " +
            "varying highp vec2 vTextureCoord1;\n    " +
            "\n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     " +
            "\n                uniform float uIntensity;\n     " +
            "\n                void main()\n                {\n                " +
            "    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                              \n                    vec4 blend = vec4(clamp(bottom.rgb + top.rgb - vec3(1.0)*top.a, vec3(0.0), vec3(1.0)), bottom.a);\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
}
