/*
 * Supplies a darker color fragment shader as GLSL text, along with its blend and class names,
 * through the BlendFilter getters. Rather than working channel by channel, it compares the
 * luminance of the whole bottom and top colors and keeps the darker color's RGB. It then mixes
 * that choice with the bottom by uIntensity.
 */
package app.gl.render.shader.blend;

import app.gl.render.shader.BlendFilter;

public final class DarkerColorBlendFilter extends BlendFilter {
    @Override
    public final String getClassName() {
        return className;
    }

    @Override
    public final String getBlendName() {
        return blendName;
    }

    @Override
    public final String getShader() {
        return shader;
    }

    public final String className = DarkerColorBlendFilter.class.getSimpleName();
    public final String blendName = "DarkerColorBlend";

    /**
     * Luminance is a dot product with the weights 0.2126, 0.7152 and 0.0722. For a white bottom
     * (luminance 1) and a pure blue top (0.0722), the bottom is brighter, so the top's RGB
     * replaces it. If the luminances are equal, the bottom is kept. The alpha stays at the bottom
     * value, and a top alpha under 0.003 skips the blend.
     */
    public final String shader = "" +
            "\n                precision mediump float;\n                " +
            "\n                varying highp vec2 vTextureCoord0;\n                " +
            "varying highp vec2 vTextureCoord1;\n    " +
            "\n                uniform sampler2D uTexture0;\n                uniform sampler2D uTexture1;\n    " +
            "\n                uniform float uIntensity;\n    " +
            "\n                void main()\n                {\n                " +
            "    lowp vec4 bottom = texture2D(uTexture0, vTextureCoord0);\n                    lowp vec4 top = texture2D(uTexture1, vTextureCoord1);\n                    \n                    if (0.003 > top.a) {\n                        gl_FragColor = bottom;\n                        return;\n                    }\n                      \n                    vec3 lum = vec3(0.2126, 0.7152, 0.0722);\n                    vec4 blend = bottom;\n                    if (dot(bottom.rgb, lum)>dot(top.rgb, lum)) {\n                        blend.rgb = top.rgb;\n                    }\n                    vec4 final = mix(bottom, blend, uIntensity);\n                    final  = clamp(final, vec4(0.0), vec4(1.0));\n                            \n                    gl_FragColor = final;\n                }\n                ";
}
