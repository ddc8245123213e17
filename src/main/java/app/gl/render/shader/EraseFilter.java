/*
 * Erases parts of the first texture wherever the second texture has alpha, scaling every channel
 * of the first by one minus that alpha.
 */
package app.gl.render.shader;

public final class EraseFilter extends BlendFilter
{
    public final String className = EraseFilter.class.getSimpleName();
    public final String filterName = "Erase";
    /**
     * Only the eraser's alpha is read, so its color is ignored. A color of (0.8, 0.6, 0.4, 1.0)
     * under an eraser alpha of 0.25 becomes (0.6, 0.45, 0.3, 0.75). The clamp to the source alpha
     * keeps the color channels no larger than the original alpha.
     */
    public final String fragmentShader = "\n" +
            "            precision highp float;\n            \n" +
            "            uniform sampler2D uTexture0;\n" +
            "            uniform sampler2D uTexture1;\n\n" +
            "            varying vec2 vTextureCoord0;\n" +
            "            varying vec2 vTextureCoord1;\n        \n" +
            "            void main()\n" +
            "            {\n" +
            "                vec4 color = texture2D(uTexture0, vTextureCoord0);\n" +
            "                float erase = texture2D(uTexture1, vTextureCoord1).a;\n" +
            "                \n" +
            "                vec4 colorFinal = color*(1.0-erase);\n" +
            "                \n" +
            "                colorFinal = clamp(colorFinal, vec4(0.0), vec4(color.a));\n" +
            "        \n" +
            "                gl_FragColor = colorFinal;\n" +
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
