/*
 * Supplies a linear light fragment shader as GLSL text, along with its blend and class names,
 * through the BlendFilter getters. Each channel adds twice the top color to the bottom and
 * subtracts the top alpha, so tops above half coverage brighten and tops below it darken. The
 * clamped result keeps the bottom alpha and is mixed with the bottom by uIntensity.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class LinearLightBlendFilter extends BlendFilter
{
    @Override
    public final String getClassName()
    {
        return className;
    }

    @Override
    public final String getBlendName()
    {
        return blendName;
    }

    @Override
    public final String getShader()
    {
        return shader;
    }

    public final String className = LinearLightBlendFilter.class.getSimpleName();
    public final String blendName = "LinearLightBlend";

    /**
     * The per-channel sums are kept in highp floats, and the range from -1 to 3 is cut back to 0
     * to 1 by the clamp. For bottom 0.4 with top alpha 1, a top of 0.7 gives 0.8, and a top of 0.2
     * gives -0.2, which clamps to 0. A top alpha under 0.003 returns the bottom unchanged.
     */
    public final String shader = "" +
            "\n                precision mediump float;\n                " +
            "\n                varying highp vec2 vTextureCoord0;\n                " +
            "varying highp vec2 vTextureCoord1;\n    " +
            "\n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     " +
            "\n                uniform float uIntensity;\n     " +
            "\n                void main()\n                {\n                " +
            "    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                                          \n                    highp float r = bottom.r + 2.0*top.r - top.a;\n                    highp float g = bottom.g + 2.0*top.g - top.a;\n                    highp float b = bottom.b + 2.0*top.b - top.a;\n\n                    vec3 rgb = clamp(vec3(r,g,b), vec3(0.0), vec3(1.0));\n\n                    vec4 blend = vec4(rgb, bottom.a);\n\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
}
