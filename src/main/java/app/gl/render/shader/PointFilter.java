/*
 * Supplies the shader source and names for a program that draws points in one fixed opaque color,
 * with red 0 and green and blue 1. Callers read the names and GLSL text through the overridden
 * getters. The vertex shader turns pixel positions from aPosition into clip space using uWidth and
 * uHeight, can flip the y axis, and sizes each point from uPointSize.
 */
package app.gl.render.shader;

public class PointFilter extends BaseFilter {

    public final String simpleName;

    public PointFilter() {
        // Uses the class literal, so a subclass still reports "PointFilter" here.
        this.simpleName = PointFilter.class.getSimpleName();
    }

    @Override
    public String getSimpleName() {
        return simpleName;
    }


    public final String programName = "PointV0";

    @Override
    public String getName() {
        return programName;
    }

    /**
     * Maps pixels to clip space. With uWidth 100, x 25 gives 2*25/100-1 = -0.5. With uUpDownFlip
     * positive and uHeight 200, y 50 first becomes 150 and then 0.5.
     */
    public final String vertexShader = "\n            precision highp float;\n            \n            attribute vec4 aPosition;\n            uniform float uWidth;\n            uniform float uHeight;\n            uniform float uPointSize;\n            uniform int uUpDownFlip;\n\n            void main()\n            {\n                vec2 originXY = aPosition.xy;\n                if (uUpDownFlip > 0) originXY.y = uHeight - originXY.y;\n                vec2 xy = 2.0*originXY/vec2(uWidth, uHeight)-vec2(1.0);\n                gl_Position.xy = xy;\n                gl_Position.zw = vec2(0.0, 1.0);\n                gl_PointSize = uPointSize;\n            }\n        ";
    @Override
    public String getVertexShader() {
        return vertexShader;
    }


    public final String fragmentShader = "\n            precision highp float;\n            \n            void main()\n            {\n                gl_FragColor = vec4(0.0, 1.0, 1.0, 1.0);\n            }\n        ";

    @Override
    public String getFragmentShader() {
        return fragmentShader;
    }
}
