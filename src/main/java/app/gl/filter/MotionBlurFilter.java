/*
 * Motion blur filter that looks up four shader uniform locations in onInit and writes blurSize,
 * degree and the output width and height to them on each applyUniforms. onInit must run before
 * applyUniforms, because the locations stay -1 until then.
 */
package app.gl.filter;

public class MotionBlurFilter extends AdTypeHolder {

    public  String tag = MotionBlurFilter.class.getSimpleName();

    public   String filterName = "MotionBlur";

    public float blurSize,degree;
    public boolean enabled;

    public int blurSizeLocation = -1  ;



    public int degreeLocation = -1 ;

    public int widthLocation = -1 ;

    public int heightLocation = -1 ;


     public final void setDegree(float degree) {
        this.degree = degree;
    }

     public final void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }


    @Override
    public void applyUniforms() {

        // Base uniforms are written before this filter's own values.
        super.applyUniforms();

        FilterUniforms.setUniformFloat(this,blurSizeLocation,blurSize,null,4,null);

        FilterUniforms.setUniformFloat(this,degreeLocation,degree,null,4,null);

        // The size is read from the current output on every call, so a resize takes effect without
        // calling onInit again.
        FilterUniforms.setUniformInt(this,widthLocation ,getOutputWidth(),null,4,null);

        FilterUniforms.setUniformInt(this,heightLocation,getOutputHeight(),null,4,null);

    }

    @Override
    public boolean isEnabled() {
        return  enabled;
    }

    @Override
    public String getTag() {
        return  tag;
    }

    @Override
    public String getFilterName() {
        return  filterName;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onInit() {

        super.onInit();
        blurSizeLocation = getUniformLocation("uBlurSize");
        degreeLocation = getUniformLocation("uDegree");
        widthLocation = getUniformLocation("uWidth");
        heightLocation = getUniformLocation("uHeight");

    }
}
