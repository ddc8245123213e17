/*
 * Supplies a fragment shader for an overlay composite of a top texture onto a bottom one, plus the
 * class and blend names reported through BlendFilter. The getters only return public final fields
 * fixed when the object is built. The shader uses the same per-channel formulas as the hard-light
 * filter but chooses the branch from the bottom layer, so the bottom's tone decides whether a
 * channel darkens or lightens.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class OverlayBlendFilter extends BlendFilter {
    
    /**
     * Derived from the class object, giving "OverlayBlendFilter".
     */
    public final String className = OverlayBlendFilter.class.getSimpleName();
    
    @Override
    public String getClassName() {
        return className;
    }
    
    /**
     * The label returned by getBlendName; it is a literal, unlike className, and lacks the
     * "Filter" suffix.
     */
    public final String blendName = "OverlayBlend";
    
    @Override
    public String getBlendName() {
        return blendName;
    }
    
    /**
     * Each channel compares twice the bottom value with the bottom alpha. With both alphas 1 and
     * top.r 0.5, bottom.r 0.3 takes the multiply branch: 2*0.5*0.3 = 0.3. Bottom.r 0.7 takes the
     * screen branch: 1 - 2*0.3*0.5 = 0.7. The (1 - alpha) terms add what each layer contributes
     * where the other is transparent. The result's alpha is the bottom's, and a top alpha below
     * 0.003 skips the blend entirely.
     */
    public final String fragmentShader =
    "\n" +
    "                precision mediump float;\n" +
    "                \n" +
    "                varying highp vec2 vTextureCoord0;\n" +
    "                varying highp vec2 vTextureCoord1;\n" +
    "    \n" +
    "                uniform sampler2D uTexture0;\n" +
    "                uniform sampler2D uTexture1;\n" +
    "     \n" +
    "                uniform float uIntensity;\n" +
    "     \n" +
    "                void main()\n" +
    "                {\n" +
    "                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n" +
    "                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n" +
    "                    \n" +
    "                    if (0.003 > top.a) {\n" +
    "                        gl_FragColor = bottom;\n" +
    "                        return;\n" +
    "                    }\n" +
    "                               \n" +
    "                    mediump float ra;\n" +
    "                    if (2.0 * bottom.r < bottom.a) {\n" +
    "                        ra = 2.0 * top.r * bottom.r + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n" +
    "                    } else {\n" +
    "                        ra = top.a * bottom.a - 2.0 * (bottom.a - bottom.r) * (top.a - top.r) + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n" +
    "                    }\n" +
    "         \n" +
    "                    mediump float ga;\n" +
    "                    if (2.0 * bottom.g < bottom.a) {\n" +
    "                        ga = 2.0 * top.g * bottom.g + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n" +
    "                    } else {\n" +
    "                        ga = top.a * bottom.a - 2.0 * (bottom.a - bottom.g) * (top.a - top.g) + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n" +
    "                    }\n" +
    "         \n" +
    "                    mediump float ba;\n" +
    "                    if (2.0 * bottom.b < bottom.a) {\n" +
    "                        ba = 2.0 * top.b * bottom.b + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n" +
    "                    } else {\n" +
    "                        ba = top.a * bottom.a - 2.0 * (bottom.a - bottom.b) * (top.a - top.b) + top.b * (1.0 - bottom.a) + bottom.b * (1.0 - top.a);\n" +
    "                    }\n" +
    "         \n" +
    "                    vec4 blend = vec4(ra, ga, ba, bottom.a);\n" +
    "                    \n" +
    "                    vec4 final = mix(bottom, blend, uIntensity);\n" +
    "                    final  = clamp(final, vec4(0.0), vec4(1.0));\n" +
    "                            \n" +
    "                    gl_FragColor = final;\n" +
    "                }\n" +
    "                ";
    
    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
    
}
