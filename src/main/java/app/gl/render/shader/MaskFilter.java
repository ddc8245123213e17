/*
 * Combines a source texture with a mask texture in one of two ways, picked by uType.
 */
package app.gl.render.shader;

public final class MaskFilter extends BlendFilter
{
    public final String className = MaskFilter.class.getSimpleName();
    public final String filterName = "Mask";
    /**
     * Type 1 scales every channel of the source by the mask's alpha, cutting the source out to the
     * mask. Type 0 first scales the mask by the source alpha, so the mask never shows where the
     * source is clear, then blends toward it by that scaled alpha. Under type 0, a red (1, 0, 0,
     * 1) under a mask (0, 0, 1, 0.5) becomes (0.5, 0, 0.5, 0.75). Any other uType yields
     * transparent black.
     */
    public final String fragmentShader = "\n" +
            "            precision mediump float;\n            \n" +
            "            uniform sampler2D uTexture0;\n" +
            "            uniform sampler2D uTexture1;\n" +
            "            uniform int uType;\n" +
            "            \n" +
            "            varying highp vec2 vTextureCoord0;\n" +
            "            varying highp vec2 vTextureCoord1;\n        \n" +
            "            void main()\n" +
            "            {\n" +
            "                mediump vec4 color = texture2D(uTexture0, vTextureCoord0);\n" +
            "                mediump vec4 mask = texture2D(uTexture1, vTextureCoord1);\n" +
            "                \n" +
            "                mediump vec4 colorFinal = vec4(0.0);\n" +
            "                if (1 == uType) {\n" +
            "                    colorFinal = color*mask.a;\n" +
            "                }\n" +
            "                else if (0 == uType) {\n" +
            "                    mask.rgba *= color.a;\n" +
            "                    colorFinal = mix(color, mask, mask.a);\n" +
            "                }\n" +
            "                colorFinal = clamp(colorFinal, vec4(0.0), vec4(1.0));\n" +
            "        \n" +
            "                gl_FragColor = colorFinal;\n" +
            "\n" +
            "            }\n" +
            "        ";

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getFilterName() {
        return filterName;
    }

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
}
