/*
 * Provides the fragment shader for a hard mix blend, and the class and mode names returned by the
 * overridden getters. The top comes from uTexture1 and the bottom from uTexture0. Where top alpha
 * is under 0.003 the bottom is kept. Otherwise each channel is pushed to all or nothing, the
 * alpha-weighted remainders are added, and the result is mixed over the bottom by uIntensity and
 * clamped.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class HardMixBlendProgram extends BlendFilter {

    public final String simpleName;

    public HardMixBlendProgram() {
        String simpleName = HardMixBlendProgram.class.getSimpleName();
        this.simpleName = simpleName;
    }

    @Override
    public String getSimpleName() {
        return simpleName;
    }


    public final String modeName = "HardMixBlend";

    @Override
    public String getModeName() {
        return modeName;
    }

    /**
     * A channel takes the alpha product when bottom*top.a + top*bottom.a reaches it, and takes 0
     * otherwise. With both pixels opaque, bottom 0.4 and top 0.7 sum to 1.1, so the channel
     * becomes 1, while 0.4 and 0.5 give 0.9 and so 0. Output alpha keeps bottom.a.
     */
    public final String fragmentShader = "\n                precision mediump float;\n                \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n     \n                uniform float uIntensity;\n     \n                void main()\n                {\n                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                                          \n                    highp vec3 sum = bottom.rgb*top.a + top.rgb*bottom.a;\n                    highp float a = bottom.a*top.a;\n                    highp float r;\n                    if (sum.r >= a) {\n                        r = a;\n                    } else {\n                        r = 0.0;\n                    }\n                    highp float g;\n                    if (sum.g >= a) {\n                        g = a;\n                    } else {\n                        g = 0.0;\n                    }\n                    highp float b;\n                    if (sum.b >= a) {\n                        b = a;\n                    } else {\n                        b = 0.0;\n                    }\n                    vec3 rgb = clamp(vec3(r,g,b), vec3(0.0), vec3(1.0)) + top.rgb * (1.0 - bottom.a) + bottom.rgb * (1.0 - top.a);\n\n                    vec4 blend = vec4(rgb, bottom.a);\n\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
}
