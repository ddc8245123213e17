/*
 * Supplies a color burn fragment shader as GLSL source text, along with a blend name and the
 * simple class name, through three getters that override BlendFilter. The shader reads the bottom
 * layer from uTexture0 and the top layer from uTexture1, darkens the bottom by the top, then mixes
 * the result with the bottom by uIntensity.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class ColorBurnBlendFilter extends BlendFilter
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

    /**
     * These instance fields are set during construction, so the getters above return them on any
     * instance even though they are declared later.
     */
    public final String className = ColorBurnBlendFilter.class.getSimpleName();
    public final String blendName = "ColorBurnBlend";

    /**
     * The burn term is one minus clamp((1 - bottom) / top). For bottom 0.6, top 0.8 and both
     * alphas 1, that is 1 - 0.5 = 0.5, and uIntensity 0.5 gives 0.55. A top alpha under 0.003
     * returns the bottom pixel unchanged, and the output alpha stays at the bottom alpha.
     */
    public final String shader = "" +
            "\n                precision mediump float;\n                " +
            "\n                varying highp vec2 vTextureCoord0;\n                " +
            "varying highp vec2 vTextureCoord1;\n    " +
            "\n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     " +
            "\n                uniform float uIntensity;\n     " +
            "\n                void main()\n                {\n                " +
            "    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                                                \n                    mediump vec3 whiteColor = vec3(1.0);\n\n                    vec4 blend;\n                    vec3 temp = clamp((whiteColor - bottom.rgb) / top.rgb, vec3(0.0), vec3(1.0));\n                    blend.rgb = (whiteColor - temp)*bottom.a + top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a);\n                    blend.a = bottom.a;\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                    \n                    gl_FragColor = final;\n                }\n                ";
}
