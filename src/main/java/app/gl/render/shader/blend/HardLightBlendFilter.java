/*
 * Supplies a GLSL ES fragment shader that composites a top texture over a bottom texture with a
 * hard-light rule worked out per color channel, plus two identifying names. Each overridden getter
 * returns one of the public final fields set when the object is built, so callers going through
 * BlendFilter get fixed strings. The shader reads uTexture0 at vTextureCoord0 as the bottom layer
 * and uTexture1 at vTextureCoord1 as the top, then fades the result in by uIntensity.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class HardLightBlendFilter extends BlendFilter {
    
    /**
     * Taken from the class object, so it follows the class name, here "HardLightBlendFilter".
     */
    public final String className = HardLightBlendFilter.class.getSimpleName();
    
    @Override
    public String getClassName() {
        return className;
    }
    
    public final String blendName = "HardLightBlend";
    
    @Override
    public String getBlendName() {
        return blendName;
    }
    
    /**
     * Top pixels with alpha under 0.003 pass the bottom through untouched, and uIntensity is not
     * applied to them. Otherwise each channel branches on twice the top value against the top
     * alpha. With both alphas 1, top.r 0.2 and bottom.r 0.5 take the multiply branch: 2*0.2*0.5 =
     * 0.2. Top.r 0.8 takes the screen branch: 1 - 2*0.5*0.2 = 0.8. The (1 - alpha) terms add each
     * layer's uncovered share. Alpha comes from the bottom, and mix with uIntensity 0.5 turns 0.5
     * and 0.2 into 0.35 before the clamp to [0,1].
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
    "    \n" +
    "                uniform float uIntensity;\n" +
    "    \n" +
    "    \n" +
    "                const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
    "    \n" +
    "                void main()\n" +
    "                {\n" +
    "                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n" +
    "                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n" +
    "                    \n" +
    "                    if (0.003 > top.a) {\n" +
    "                        gl_FragColor = bottom;\n" +
    "                        return;\n" +
    "                    }\n" +
    "                          \n" +
    "                    highp float ra;\n" +
    "                    if (2.0 * top.r < top.a) {\n" +
    "                        ra = 2.0 * top.r * bottom.r + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n" +
    "                    } else {\n" +
    "                        ra = top.a * bottom.a - 2.0 * (bottom.a - bottom.r) * (top.a - top.r) + top.r * (1.0 - bottom.a) + bottom.r * (1.0 - top.a);\n" +
    "                    }\n" +
    "         \n" +
    "                    highp float ga;\n" +
    "                    if (2.0 * top.g < top.a) {\n" +
    "                        ga = 2.0 * top.g * bottom.g + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n" +
    "                    } else {\n" +
    "                        ga = top.a * bottom.a - 2.0 * (bottom.a - bottom.g) * (top.a - top.g) + top.g * (1.0 - bottom.a) + bottom.g * (1.0 - top.a);\n" +
    "                    }\n" +
    "         \n" +
    "                    highp float ba;\n" +
    "                    if (2.0 * top.b < top.a) {\n" +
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
