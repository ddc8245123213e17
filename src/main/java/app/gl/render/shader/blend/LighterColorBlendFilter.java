/*
 * Supplies a fragment shader that, per pixel, keeps whichever of the bottom and top colors is
 * brighter by weighted luminance. It also holds the class and blend names that the BlendFilter
 * getters return, and the three overrides only hand back these public final fields.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class LighterColorBlendFilter extends BlendFilter {
    
    public final String className = LighterColorBlendFilter.class.getSimpleName();
    
    @Override
    public String getClassName() {
        return className;
    }
    
    public final String blendName = "LighterColorBlend";
    
    @Override
    public String getBlendName() {
        return blendName;
    }
    
    /**
     * Luminance is the dot product with weights 0.2126, 0.7152 and 0.0722. A bottom red (1,0,0)
     * scores 0.2126 and a top green (0,1,0) scores 0.7152, so the top RGB replaces the bottom. A
     * tie keeps the bottom, because the test is strict. Alpha stays the bottom's, and a top alpha
     * under 0.003 returns the bottom unmixed.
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
    "                      \n" +
    "                    vec3 lum = vec3(0.2126, 0.7152, 0.0722);\n" +
    "                    vec4 blend = bottom;\n" +
    "                    if (dot(bottom.rgb, lum)<dot(top.rgb, lum)) {\n" +
    "                        blend.rgb = top.rgb;\n" +
    "                    }\n" +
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
