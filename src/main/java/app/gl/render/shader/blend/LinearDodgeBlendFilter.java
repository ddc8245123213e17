/*
 * Supplies a fragment shader that adds the top texture's color to the bottom's, along with the
 * names the BlendFilter getters report. Each override returns its public final field.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class LinearDodgeBlendFilter extends BlendFilter {
    
    public final String className = LinearDodgeBlendFilter.class.getSimpleName();
    
    @Override
    public String getClassName() {
        return className;
    }
    
    public final String blendName = "LinearDodgeBlend";
    
    @Override
    public String getBlendName() {
        return blendName;
    }
    
    /**
     * RGB is added channel by channel and the sum is clamped to [0,1] before mixing, so bottom 0.6
     * plus top 0.7 yields 1.0, not 1.3. Alpha is taken from the bottom only, and the top's alpha
     * does not weight the sum. A top alpha below 0.003 returns the bottom as it is. uIntensity 0
     * leaves the bottom, and 1 gives the full clamped sum.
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
    "                    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n" +
    "                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n" +
    "                    \n" +
    "                    if (0.003 > top.a) {\n" +
    "                        gl_FragColor = bottom;\n" +
    "                        return;\n" +
    "                    }\n" +
    "                              \n" +
    "                    vec4 blend = vec4(clamp(bottom.rgb + top.rgb, vec3(0.0), vec3(1.0)), bottom.a);\n" +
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
