/*
 * Provides the fragment shader for a lighten blend, and the class and mode names returned by the
 * overridden getters. The shader keeps the bottom pixel wherever top alpha is under 0.003.
 * Otherwise it mixes the bottom toward the brighter color by uIntensity and clamps to [0,1].
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class LightenBlendProgram extends BlendFilter {

    public final String simpleName;

    public LightenBlendProgram() {
        String simpleName = LightenBlendProgram.class.getSimpleName();
        this.simpleName = simpleName;
    }

    @Override
    public String getSimpleName() {
        return simpleName;
    }


    public final String modeName = "LightenBlend";

    @Override
    public String getModeName() {
        return modeName;
    }

    /**
     * max works component by component, including alpha, so a bottom of (0.2, 0.8, 0.5, 1.0) under
     * a top of (0.6, 0.3, 0.5, 0.4) gives (0.6, 0.8, 0.5, 1.0).
     */
    public final String fragmentShader = "\n                precision mediump float;\n                \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n    \n                uniform float uIntensity;\n    \n                void main()\n                {\n                    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n    \n                    vec4 blend = max(bottom, top);\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
}
