/*
 * Supplies a darken fragment shader as GLSL text, along with its blend name and class name,
 * through the three BlendFilter getters. For each fragment it takes the per-channel minimum of
 * bottom and top, each weighted by the other layer's alpha. It adds the parts of each layer that
 * the other does not cover, keeps the bottom alpha and mixes toward this result by uIntensity.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class DarkenBlendFilter extends BlendFilter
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

    public final String className = DarkenBlendFilter.class.getSimpleName();
    public final String blendName = "DarkenBlend";

    /**
     * With both alphas at 1 the coverage terms drop out, so bottom 0.7 and top 0.3 give 0.3. A
     * uIntensity of 0 leaves the bottom as it is, and 1 applies the full result. The last clamp
     * keeps every channel between 0 and 1.
     */
    public final String shader = "" +
            "\n                precision mediump float;\n                " +
            "\n                varying highp vec2 vTextureCoord0;\n                " +
            "varying highp vec2 vTextureCoord1;\n    " +
            "\n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     " +
            "\n                uniform float uIntensity;\n     " +
            "\n                void main()\n                {\n                " +
            "    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n        \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                            \n                    vec4 blend = vec4(min(top.rgb * bottom.a, bottom.rgb * top.a) + top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a), bottom.a);\n                \n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                    \n                    gl_FragColor = final;\n                }\n                ";
}
