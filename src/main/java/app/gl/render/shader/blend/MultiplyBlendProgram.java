/*
 * Provides the fragment shader for a multiply blend, and the class and mode names returned by the
 * overridden getters. Bottom is sampled from uTexture0 and top from uTexture1. Where top alpha is
 * under 0.003 the bottom passes through. Otherwise the product is mixed over the bottom by
 * uIntensity and clamped.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class MultiplyBlendProgram extends BlendFilter {

    public final String simpleName;

    public MultiplyBlendProgram() {
        String simpleName = MultiplyBlendProgram.class.getSimpleName();
        this.simpleName = simpleName;
    }

    @Override
    public String getSimpleName() {
        return simpleName;
    }


    public final String modeName = "MultiplyBlend";

    @Override
    public String getModeName() {
        return modeName;
    }

    /**
     * The formula runs on all four components. Alpha therefore comes out as top.a + bottom.a -
     * top.a*bottom.a. For opaque pixels it reduces to bottom*top, so 0.5 times 0.8 gives 0.4.
     */
    public final String fragmentShader = "\n                precision mediump float;\n                \n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n    \n                varying highp vec2 vTextureCoord0;\n                varying highp vec2 vTextureCoord1;\n    \n                uniform float uIntensity;\n    \n                void main()\n                {\n                    mediump vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    mediump vec4 top = texture2D(uTexture1, vTextureCoord1);\n\n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                                \n                    vec4 blend = bottom*top + top * (1.0 - bottom.a) + bottom * (1.0 - top.a);\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                    \n                    gl_FragColor = final;\n                }\n                ";

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
}
