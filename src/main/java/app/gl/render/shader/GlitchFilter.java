/*
 * Shifts the texture sideways inside two thin horizontal bands whose heights follow uOffset,
 * leaving rows between and outside them unmoved.
 */
package app.gl.render.shader;

public final class GlitchFilter extends SingleInputFilter
{
    public final String className = GlitchFilter.class.getSimpleName();
    public final String filterName = "GlitchB";
    /**
     * Band one is centered at uOffset*0.1 and band two at 0.1 + uOffset*0.9, each reaching 0.01 to
     * either side; with uOffset 0.5 they cover y 0.04 to 0.06 and 0.54 to 0.56. The shift is 4
     * texels times the cosine of 157.08 times the distance from the band center. A row at the
     * center moves 4/uWidth, while one at the band edge, where the argument reaches about 1.5708,
     * barely moves. If the bands overlap, band one wins. Alpha comes from the unshifted
     * coordinate, so the outline stays put.
     */
    public final String fragmentShader = "\n" +
            "            precision mediump float;\n            \n" +
            "            varying highp vec2 vTextureCoord0;\n\n" +
            "            uniform sampler2D uTexture0;\n" +
            "            uniform mediump float uWidth;\n" +
            "            uniform mediump float uOffset;\n\n" +
            "            vec4 shake( vec2 tc)\n" +
            "            {\n" +
            "                float pos = 0.0 + uOffset*0.1;\n" +
            "                float bandW = 0.01;    //band width\n" +
            "                vec3 bounds1 = vec3(pos-bandW, pos+bandW, pos);     // band1\n" +
            "                pos = 0.1 + uOffset*0.9;\n" +
            "                vec3 bounds2 = vec3(pos-bandW, pos+bandW, pos);     // band2\n\n" +
            "                float texelSize = 1.0/uWidth;\n" +
            "                if (tc.y > bounds1.x && tc.y < bounds2.y)\n" +
            "                {\n" +
            "                    if (tc.y < bounds1.y)\n" +
            "                    {\n" +
            "                        tc.x += texelSize * (cos(abs(tc.y - bounds1.z) * 157.08)) * 4.0;\n" +
            "                    }\n" +
            "                    else if (tc.y > bounds2.x)\n" +
            "                    {\n" +
            "                        tc.x += texelSize * (cos(abs(tc.y - bounds2.z) * 157.08)) * 4.0;\n" +
            "                    }\n" +
            "                }\n" +
            "                vec4 resultColor = texture2D(uTexture0, tc);\n    \n" +
            "                resultColor.a = texture2D(uTexture0, vTextureCoord0).a;\n" +
            "                return resultColor;\n" +
            "            }\n    \n" +
            "            void main()\n" +
            "            {\n" +
            "                gl_FragColor = shake(vTextureCoord0);\n" +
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
