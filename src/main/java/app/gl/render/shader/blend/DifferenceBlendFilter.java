/*
 * Supplies a difference fragment shader as GLSL text, along with its blend and class names,
 * through the BlendFilter getters. Each fragment's color is the absolute per-channel gap between
 * the top and bottom layers, with the bottom alpha kept. The result is mixed with the bottom by
 * uIntensity and clamped.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class DifferenceBlendFilter extends BlendFilter {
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

    public final String className = DifferenceBlendFilter.class.getSimpleName();
    public final String blendName = "DifferenceBlend";

    /**
     * The top alpha only decides the early exit below 0.003 and does not weight the difference.
     * For top 0.9 and bottom 0.4, the blend is 0.5. With uIntensity 0.5 the output is 0.45, and
     * identical layers give black at full intensity.
     */
    public final String shader = "" +
            "\n                precision mediump float;\n                " +
            "\n                varying highp vec2 vTextureCoord0;\n                " +
            "varying highp vec2 vTextureCoord1;\n    " +
            "\n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     " +
            "\n                uniform float uIntensity;\n     " +
            "\n                void main()\n                {\n                " +
            "    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                      \n                    vec4 blend = vec4(abs(top.rgb - bottom.rgb), bottom.a);\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
}
