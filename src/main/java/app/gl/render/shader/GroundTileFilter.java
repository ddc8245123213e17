/*
 * Draws a fixed two-tone gray checkerboard in window space with no texture input. The vertex
 * shader passes positions through unchanged, so they must already be in clip coordinates.
 */
package app.gl.render.shader;

public class GroundTileFilter extends BaseFilter
{
    public final String className = GroundTileFilter.class.getSimpleName();
    public final String filterName = "GroundTile";
    public final String vertexShader = "\n" +
            "            precision mediump float;\n            \n" +
            "            attribute vec4 aPosition;\n" +
            "            \n" +
            "            void main()\n" +
            "            {\n" +
            "                gl_Position = aPosition;\n" +
            "            }\n" +
            "        ";
    /**
     * Squares are 36 pixels wide and repeat every 72 from the window origin, since gl_FragCoord is
     * in pixels. A fragment at (80, 80) gives rx = ry = 8 and takes the lighter 248/255 gray. One
     * at (50, 10) gives rx = 50 and ry = 10 and takes the 218/255 gray. Both branches assign, so
     * the starting red never shows.
     */
    public final String fragmentShader = "\n" +
            "            precision mediump float;\n\n" +
            "            void main()\n" +
            "            {\n" +
            "                vec2 xy = gl_FragCoord.xy;\n" +
            "                vec4 finalColor = vec4(1.0, 0.0, 0.0, 1.0);\n" +
            "                vec4 color0 = vec4(vec3(248.0/255.0), 1.0);\n" +
            "                vec4 color1 = vec4(vec3(218.0/255.0), 1.0);\n" +
            "                float rx = mod(xy.x, 72.0);\n" +
            "                float ry = mod(xy.y, 72.0);\n" +
            "                if ((rx<=36.0 && ry<=36.0) || (rx>=36.0&& ry>=36.0)) {\n" +
            "                    finalColor = color0;\n" +
            "                } else {\n" +
            "                    finalColor = color1;\n" +
            "                }\n" +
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
    public String getVertexShader() {
        return vertexShader;
    }

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
}
