package app.gl.render.shader;

/**
 * Brightness-max blur: each pixel takes the brightest of 13 nearby samples, so light spots spread.
 */
public final class BokehBlurFilter extends SingleInputFilter
{
    public final String className = BokehBlurFilter.class.getSimpleName();
    public final String filterName = "BokenBlur";
    /**
     * Samples sit at the center, at four axis points 3 pixels out, and at diagonal points 1 and 2
     * pixels out, where one pixel is 1/uWidth by 1/uHeight. Brightness weights are 0.3, 0.6 and
     * 0.1, and the strict comparison keeps the earlier sample on a tie. The winner is divided by
     * its own alpha (at least 0.0001, so the zero winner left when every sample is black or clear
     * gives black, not 0/0) and rescaled by the center alpha, which also becomes the output alpha,
     * so shapes do not grow. A winner of (0.4, 0.2, 0, 0.5) at a center alpha of 1 gives (0.8,
     * 0.4, 0, 1).
     */
    public final String fragmentShader = "\n" +
            "            precision highp float;\n            \n" +
            "            uniform sampler2D uTexture0;\n\n" +
            "            uniform float uWidth;\n" +
            "            uniform float uHeight;\n" +
            "            \n" +
            "            varying vec2 vTextureCoord0;\n\n" +
            "            void main()\n" +
            "            {\n" +
            "                vec2 originWH = vec2(uWidth, uHeight);\n" +
            "                vec2 originXY = vTextureCoord0*originWH;\n" +
            "                float widthStep = 1.0/(uWidth);\n" +
            "                float heightStep = 1.0/(uHeight);\n" +
            "                vec2 whStep = vec2(widthStep, heightStep);\n" +
            "                vec3 f = vec3(0.3, 0.6, 0.1);\n\n" +
            "                vec4 colorMax[4];\n" +
            "                colorMax[0] = vec4(0.0);\n" +
            "                colorMax[1] = vec4(0.0);\n" +
            "                colorMax[2] = vec4(0.0);\n" +
            "                colorMax[3] = vec4(0.0);\n" +
            "                vec4 color = vec4(0.0);\n" +
            "                float brightness = 0.0;\n" +
            "                float brightnessMax = 0.0;\n" +
            "                colorMax[0] = color;\n\n" +
            "                vec2 offset[13];\n" +
            "                offset[0] = vec2(0.0, 3.0);\n" +
            "                offset[1] = vec2(-2.0, 2.0);\n" +
            "                offset[2] = vec2(2.0, 2.0);\n" +
            "                offset[3] = vec2(-1.0, 1.0);\n" +
            "                offset[4] = vec2(1.0, 1.0);\n" +
            "                offset[5] = vec2(-3.0, 0.0);\n" +
            "                offset[6] = vec2(0.0, 0.0);\n" +
            "                offset[7] = vec2(3.0, 0.0);\n" +
            "                offset[8] = vec2(-1.0, -1.0);\n" +
            "                offset[9] = vec2(1.0, -1.0);\n" +
            "                offset[10] = vec2(-2.0, -2.0);\n" +
            "                offset[11] = vec2(2.0, -2.0);\n" +
            "                offset[12] = vec2(0.0, -3.0);\n" +
            "                for (int i=0; i<13; i++) {\n" +
            "                    color = texture2D(uTexture0, vTextureCoord0+whStep*offset[i]);\n" +
            "                    brightness = dot(color.rgb, f);\n" +
            "                    if (brightness > brightnessMax) {\n" +
            "                        brightnessMax = brightness;\n" +
            "                        colorMax[0] = color;\n" +
            "                    }   \n" +
            "                }\n" +
            "                float a = texture2D(uTexture0, vTextureCoord0).a;\n" +
            "                \n" +
            "                vec4 finalColor = colorMax[0];\n" +
            "                finalColor.rgb = a*finalColor.rgb/max(finalColor.a, 0.0001); \n" +
            "                finalColor.a = a;\n" +
            "                finalColor = clamp(finalColor, vec4(0.0), vec4(a));    \n" +
            "                \n" +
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
