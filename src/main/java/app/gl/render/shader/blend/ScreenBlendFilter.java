/*
 * Supplies a fragment shader that screens the top texture over the bottom, with the names the
 * BlendFilter overrides return from public final fields.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class ScreenBlendFilter extends BlendFilter {
    
    public final String className = ScreenBlendFilter.class.getSimpleName();
    
    @Override
    public String getClassName() {
        return className;
    }
    
    public final String blendName = "ScreenBlend";
    
    @Override
    public String getBlendName() {
        return blendName;
    }
    
    /**
     * Computes 1 - (1 - top)(1 - bottom) on all four components, alpha included. For inputs in
     * [0,1] the screened value is not below either input: 0.5 over 0.5 gives 0.75, and a black top
     * leaves the bottom's color unchanged. Because alpha goes through the same formula, the
     * result's alpha is not simply the bottom's, as it is in the other filters here. A top alpha
     * below 0.003 returns the bottom unmixed, and uIntensity fades from the bottom to the screened
     * color.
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
    "                void main()\n" +
    "                {\n" +
    "                    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n" +
    "                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n" +
    "                    \n" +
    "                    if (0.003 > top.a) {\n" +
    "                        gl_FragColor = bottom;\n" +
    "                        return;\n" +
    "                    }\n" +
    "                          \n" +
    "                    mediump vec4 whiteColor = vec4(1.0);\n" +
    "                    vec4 blend = whiteColor - ((whiteColor - top) * (whiteColor - bottom));\n" +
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
