/*
 * Adjusts color saturation by blending each pixel between its gray luminance and its own color,
 * leaving alpha untouched.
 */
package app.gl.render.shader;

public final class SaturationFilter extends SingleInputFilter
{
    public final String className = SaturationFilter.class.getSimpleName();
    public final String filterName = "Saturation";
    /**
     * The luminance weights sum to 1.0. A uSaturation of 0 gives gray, 1 keeps the color, and
     * larger values push away from gray before the clamp. For example, (0.6, 0.4, 0.2) has a
     * luminance of about 0.428, so at 2 it becomes about (0.772, 0.372, 0), with the blue clamped
     * up from -0.028.
     */
    public final String fragmentShader = "\n" +
        "            precision mediump float;\n" +
        "            varying highp vec2 vTextureCoord0;\n\n" +
        "            uniform sampler2D uTexture0;\n" +
        "            uniform mediump float uSaturation;\n" +
        "            \n" +
        "            const mediump vec3 lumWeight = vec3(0.2125, 0.7154, 0.0721);\n" +
        "            \n" +
        "            void main()\n" +
        "            {\n" +
        "                mediump vec4 color = texture2D(uTexture0, vTextureCoord0);\n" +
        "                mediump vec4 finalColor = color;\n" +
        "                \n" +
        "                mediump float lum = dot(finalColor.rgb, lumWeight);\n" +
        "                finalColor.rgb = mix(vec3(lum), color.rgb, uSaturation);\n" +
        "\n" +
        "                finalColor = clamp(finalColor, vec4(0.0), vec4(1.0));\n" +
        "\n" +
        "                gl_FragColor = finalColor;\n" +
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
