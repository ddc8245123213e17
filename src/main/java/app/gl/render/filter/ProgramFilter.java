/*
 * Draws one quad with a GL program fetched from ShaderManager by the key in backing, optionally
 * into a framebuffer. onInitShader prepares it in a fixed order: it resolves the program, then the
 * aPosition attribute and the two flip uniform locations on that program, then fills the vertex
 * and index buffers. onUse then uses the program, turns on blending, sets uniforms, draws two
 * indexed triangles and undoes the GL state it changed. shaderProgram, shaderOk and the cached
 * locations are shared between these two phases. Subclasses hook in through the empty init and
 * release methods and through setUniforms.
 */
package app.gl.render.filter;

import android.opengl.GLES31;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import app.gl.render.shader.ShaderManager;
import app.gl.render.util.gles.GlChecker;
import app.gl.render.util.gles.VertexData;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ProgramFilter extends BaseFilter {

    public int height;
    public boolean shaderOk;
    public int width;
    public boolean leftRightFlipEnabled;
    public boolean enabled;
    public String tag = this.getClass().getSimpleName();
    /**
     * Used as the log tag and as the prefix of every GL error check message.
     */
    public String modCount = "jdoe";
    /**
     * Key looked up in ShaderManager's program map by initProgram.
     */
    public String backing = "NoInput";
    /**
     * Starts at -1; initProgram and clearState store -2 when no program is present, and only
     * values above 0 set shaderOk.
     */
    public int shaderProgram = -1;
    public int aPositionLoc = -1;
    /**
     * 32 bytes hold 8 floats, that is four vertices of two floats each, matching the 2-component
     * attribute and the index range 0..3.
     */
    public FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    /**
     * Two triangles, (0,1,2) and (1,2,3), share the edge 1-2 and together cover the four-vertex
     * quad; onUse draws all six indices.
     */
    public short[] indices = new short[]{0, 1, 2, 1, 2, 3};
    public ShortBuffer indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
    public boolean upDownFlipEnabled = true;
    /**
     * Uniform locations stay -1 until setFlipUniforms runs; a negative location makes setUniform1i
     * skip the GL call.
     */
    public int upDownFlip = -1;
    public int leftRightFlip = -1;
    public VertexData vertexData = new VertexData();
    public VertexData texData = new VertexData();

    // Default-argument bridges: a set bit in the mask selects the default value.
    public static void check$default(ProgramFilter filter, String code, boolean z, int i, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: check");
        }
        // Bit 2 of the mask replaces z with false, so check$default(f, "x", true, 2, null) calls
        // check("x", false); a non-null last argument always throws.
        filter.check(code, (i & 2) != 0 ? false : z);
    }

    public static void setUniform1d$default(ProgramFilter filter, int i, double d, String code, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1f");
        }
        // Bit 4 replaces code with "1f"; the double is narrowed to float in setUniform1d.
        filter.setUniform1d(i, d, (i2 & 4) != 0 ? "1f" : code);
    }

    public static void setUniform1f$default(ProgramFilter filter, int i, int value, String code, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1f");
        }
        // Overload for int values; the int is later converted to float, so 3 is sent as 3.0f.
        filter.setUniform1f(i, value, (i2 & 4) != 0 ? "1f" : code);
    }

    public static void setUniform1i$default(ProgramFilter filter, int i, int value, String code, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1i");
        }
        filter.setUniform1i(i, value, (i2 & 4) != 0 ? "1i" : code);
    }

    public static void setVertexAttrib2fP$default(ProgramFilter filter, boolean z, int i, Buffer buffer, String code, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setVA2fP");
        }
        // Bit 8 selects the fourth argument, so a mask of 8 sends "2fP" as the check label.
        filter.setVertexAttrib2fP(z, i, buffer, (i2 & 8) != 0 ? "2fP" : code);
    }

    public static void setUniform1f$default(ProgramFilter filter, int i, float f, String code, int i2, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setU1f");
        }
        filter.setUniform1f(i, f, (i2 & 4) != 0 ? "1f" : code);
    }

    public boolean isShaderOk() {
        return shaderOk;
    }

    public int getWidth() {
        return width;
    }

    public VertexData getTexData() {
        return texData;
    }

    @Override
    public void onSetSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void onUse(int[] inputTexID, int fboID, int inputSize) {
        // runOnDraw runs the lambda at once and then checks GL errors, so the framebuffer is bound
        // before the shader test below.
        if (fboID > 0) runOnDraw(() -> {
            GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, fboID);
            return Unit.INSTANCE;
        }, 111);
        // Without a usable program nothing is drawn, and a framebuffer bound above is reset to the
        // default one.
        if (!isShaderOk()) {
            if (isLogging()) {
                Log.e(getModCount(), getModCount() + " " + getClass().getName() + " shader is not ok");
            }
            if (fboID > 0) GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
            return;
        }
        runOnDraw(() -> {
            GLES31.glUseProgram(getShaderProgram());
            return Unit.INSTANCE;
        }, 16);
        // GL_ONE with GL_ONE_MINUS_SRC_ALPHA blends source colours that are already multiplied by
        // their alpha over the destination.
        GLES31.glEnable(GLES31.GL_BLEND);
        logInt(28);
        GLES31.glBlendFunc(GLES31.GL_ONE, GLES31.GL_ONE_MINUS_SRC_ALPHA);
        logInt(30);
        setUniforms();
        // enabled acts as a one-shot request: the vertex buffer is rebuilt from vertexData once
        // and the flag is cleared, so later frames reuse that buffer.
        if (isEnabled()) {
            updateVertexBuffer();
            setEnabled(false);
        }
        // Enables the array and points aPosition at the buffer before the draw; it does nothing if
        // the attribute location is negative.
        setVertexAttrib2fP(true, getPosition(), getVertexBuffer(), "2fP");
        logInt(36);
        // Six unsigned-short indices read from the client-side index buffer, starting at its
        // current position, which initBuffers set to 0.
        GLES31.glDrawElements(GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_SHORT, getIndexBuffer());
        logInt(39);
        // The later calls restore the state this method changed, so the next filter starts with
        // blending off, no program and the default framebuffer.
        GLES31.glDisableVertexAttribArray(getPosition());
        logInt(50);
        GLES31.glDisable(GLES31.GL_BLEND);
        logInt(55);
        GLES31.glUseProgram(0);
        logInt(65);
        if (fboID > 0) {
            GLES31.glBindFramebuffer(GLES31.GL_FRAMEBUFFER, 0);
            logInt(66);
        }
    }

    public void setUniforms() {
        // Each flip uniform receives 1 when its flag is set and -1 otherwise.
        setUniform1i(getUpDownFlip(), isUpDownFlipEnabled() ? 1 : -1, "1i");
        setUniform1i(getLeftRightFlip(), isLeftRightFlipEnabled() ? 1 : -1, "1i");
    }

    @Override
    public void onDestroy() {
        if (isLogging()) {
            Log.d(getModCount(), getModCount() + " " + getTag() + " " + getModCountValue());
        }
        // Marks the program unusable first, then lets subclasses release their resources before
        // BaseFilter's own teardown.
        clearState();
        releaseTextures();
        releaseExtras();
        super.onDestroy();
    }

    public void clearState() {
        // -2 makes getShaderProgram() > 0 false, the same result as a missing program in
        // initProgram.
        setShaderProgram(-2);
        setShaderOk(false);
    }

    public final int getAttribLocation(int program, String name) {
        // glGetAttribLocation returns -1 for a name that is not an active attribute; with logging
        // on, that result is reported along with any pending GL error.
        int ALoc = GLES31.glGetAttribLocation(program, name);
        if (isLogging()) {
            check(name, false);
            if (ALoc < 0) {
                Log.e(getModCount(), getModCount() + " " + getTag() + " ALoc " + name + " = " + ALoc);
            }
        }
        return ALoc;
    }

    @Override
    public void update(float elapsedTimeInSecond) {
    }

    @Override
    public void onInitShader(ShaderManager shaderManager) {
        super.onInitShader(shaderManager);
        // Subclass hooks run before initProgram; the location lookups that follow need
        // shaderProgram to be set first.
        initFlags();
        initPrograms();
        initProgram(shaderManager);
        initPositionAttrib();
        setFlipUniforms();
        // Buffers are filled last, from whatever vertexData holds at that moment.
        initBuffers();
    }

    public void initPrograms() {
    }

    public void initFlags() {
    }

    public void releaseTextures() {
    }

    public void releaseExtras() {
    }

    // Looks up this filter's program by key and records whether it is usable.
    public void initProgram(ShaderManager shaderManager) {
        Integer program = shaderManager.getProgramMap().get(getBacking());
        // A missing key gives null, which is stored as -2 rather than unboxed.
        setShaderProgram(program == null ? -2 : program.intValue());
        if (isLogging()) {
            String s = getShaderProgram() > 0 ? "ok" : "not ok";
            Log.w(getModCount(), getModCount() + " " + getTag() + " shader program: " + getShaderProgram() + ", " + s);
        }
        setShaderOk(getShaderProgram() > 0);
    }

    public void setTexData(VertexData value) {
        texData = value;
    }

    public void initBuffers() {
        // put advances the buffer position, so it is reset to 0; otherwise GL would start reading
        // after the data.
        setVertexBuffer(ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer());
        getVertexBuffer().put(getVertexData().getVertices());
        getVertexBuffer().position(0);
        setIndexBuffer(ByteBuffer.allocateDirect(getIndices().length * 2).order(ByteOrder.nativeOrder()).asShortBuffer());
        getIndexBuffer().put(getIndices()).position(0);
    }

    public void updateVertexBuffer() {
        float[] vertices = getVertexData().getVertices();
        // Capacity follows the vertex count: 8 floats need 8 * 4 = 32 bytes.
        ByteBuffer buffer = ByteBuffer.allocateDirect(vertices.length * 4);
        buffer.order(ByteOrder.nativeOrder());
        setVertexBuffer(buffer.asFloatBuffer());
        FloatBuffer buffer2 = getVertexBuffer();
        if (buffer2 != null) {
            buffer2.put(vertices);
        }
        FloatBuffer buffer3 = getVertexBuffer();
        if (buffer3 != null) {
            buffer3.position(0);
        }
    }

    public void setShaderOk(boolean shaderOk) {
        this.shaderOk = shaderOk;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public boolean isUpDownFlipEnabled() {
        return upDownFlipEnabled;
    }

    public void setUpDownFlipEnabled(boolean upDownFlipEnabled) {
        this.upDownFlipEnabled = upDownFlipEnabled;
    }

    public boolean isLeftRightFlipEnabled() {
        return leftRightFlipEnabled;
    }

    public void setLeftRightFlipEnabled(boolean leftRightFlipEnabled) {
        this.leftRightFlipEnabled = leftRightFlipEnabled;
    }

    public int getPosition() {
        return aPositionLoc;
    }

    public void setFlipUniforms() {
        setUpDownFlip(getUniformLocationByName("uUpDownFlip"));
        setLeftRightFlip(getUniformLocationByName("uLeftRightFlip"));
    }

    public int getUpDownFlip() {
        return upDownFlip;
    }

    public void setUpDownFlip(int upDownFlip) {
        this.upDownFlip = upDownFlip;
    }

    public int getLeftRightFlip() {
        return leftRightFlip;
    }

    public void setLeftRightFlip(int leftRightFlip) {
        this.leftRightFlip = leftRightFlip;
    }

    public String getModCount() {
        return modCount;
    }

    public String getTag() {
        return tag;
    }

    public String getBacking() {
        return backing;
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public short[] getIndices() {
        return indices;
    }

    public int getShaderProgram() {
        return shaderProgram;
    }

    public void setShaderProgram(int shaderProgram) {
        this.shaderProgram = shaderProgram;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public VertexData getVertexData() {
        return vertexData;
    }

    public void setPosition(int position) {
        aPositionLoc = position;
    }

    public void initPositionAttrib() {
        setPosition(getProgramLocation("aPosition"));
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer value) {
        vertexBuffer = value;
    }

    public void setVertexData(VertexData value) {
        // Stores what value.copy() returns and refills a fresh 32-byte buffer right away, so the
        // new data is used without going through the enabled flag.
        vertexData = value.copy();
        setVertexBuffer(ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer());
        getVertexBuffer().put(vertexData.getVertices()).position(0);
    }

    public void setIndexBuffer(ShortBuffer value) {
        indexBuffer = value;
    }

    public void runOnDraw(Function0<Unit> function, int glType) {
        // The function is run immediately on the calling thread; glType serves only as the label
        // for the error check that follows.
        function.invoke();
        logInt(glType);
    }

    // Checks for GL errors, tagged with a numeric checkpoint.
    public void logInt(int i) {
        check(String.valueOf(i), false);
    }

    public void check(String code, boolean z) {
        // The message joins the log tag, class name, BaseFilter's count value and the checkpoint
        // code, and z is passed through to GlChecker.
        GlChecker.INSTANCE.checkGlError(getModCount() + " " + getClass().getName() + " " + getModCountValue() + " " + code, z);
    }

    public final int getUniformLocation(int program, String name) {
        int ULoc = GLES31.glGetUniformLocation(program, name);
        if (isLogging()) {
            check(name, false);
            if (ULoc < 0) {
                Log.e(getModCount(), getModCount() + " " + getTag() + " ULoc " + name + " = " + ULoc + ", shader = " + program);
            }
        }
        return ULoc;
    }

    public final int getUniformLocationByName(String name) {
        return getUniformLocation(getShaderProgram(), name);
    }

    public final int getProgramLocation(String name) {
        return getAttribLocation(getShaderProgram(), name);
    }

    public final void setVertexAttrib2fP(boolean vertexAttribArrayEnabled, int parameter, Buffer field, String code) {
        // A negative location means the attribute was not found, so neither the array nor the
        // pointer is touched.
        if (parameter < 0) {
            return;
        }
        if (vertexAttribArrayEnabled) {
            GLES31.glEnableVertexAttribArray(parameter);
            check(code + "En", false);
        }
        int size = 2;
        int type = GLES31.GL_FLOAT;
        boolean normalized = false;
        // Stride 8 is two 4-byte floats, so x,y pairs are packed with no gap between them.
        int stride = 2 * 4;
        Buffer ptr = field;
        GLES31.glVertexAttribPointer(parameter, size, type, normalized, stride, ptr);
        check(code, false);
    }

    public final void setUniform1f(FloatUniform parameter) {
        setUniform1f(parameter.getLocation(), parameter.getValue(), parameter.getName());
    }

    public final void setUniform1i(IntUniform parameter) {
        setUniform1i(parameter.getLocation(), parameter.getValue(), parameter.getName());
    }

    public final void setUniform1d(int parameter, double value, String code) {
        // Doubles are narrowed to float, because GLES31 only offers float scalar uniforms.
        setUniform1f(parameter, (float) value, code);
    }

    public final void setUniform1f(int parameter, int value, String code) {
        setUniform1f(parameter, (float) value, code);
    }

    public final void setUniform1i(int parameter, int value, int code) {
        setUniform1i(parameter, value, String.valueOf(code));
    }

    public final void setUniform1i(int parameter, int value, String code) {
        // The call is skipped for a negative location, but the error check still runs, unlike
        // setUniform1f, which returns first.
        if (parameter >= 0) GLES31.glUniform1i(parameter, value);
        check(code, false);
    }

    public final void setUniform1f(int parameter, float value, String code) {
        if (parameter < 0) return;
        GLES31.glUniform1f(parameter, value);
        check(code, false);
    }

    public final void initUniformLocation(Uniform parameter) {
        // Overwrites the uniform's stored location with the one found on the current program, so
        // it has to run after initProgram.
        parameter.setLocation(getUniformLocation(getShaderProgram(), parameter.getName()));
    }

    /**
     * Couples a uniform name with its location, which is kept in the field called index.
     */
    public static class Uniform {
        public String name;
        public int index;

        public Uniform(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public final String getName() {
            return name;
        }

        public final int getLocation() {
            return index;
        }

        public final void setLocation(int i) {
            index = i;
        }
    }

    public static final class FloatUniform extends Uniform {
        /**
         * The value is sent by setUniform1f(FloatUniform), with the uniform's name as the check
         * label.
         */
        public float value;

        public FloatUniform(String name, int index, float value) {
            super(name, index);

            this.value = value;
        }

        public final float getValue() {
            return value;
        }

        public final void setValue(float f) {
            value = f;
        }
    }

    public static final class IntUniform extends Uniform {
        /**
         * Sent by setUniform1i(IntUniform); a location below 0 skips only the glUniform1i call.
         */
        public int value;

        public IntUniform(String name, int index, int value) {
            super(name, index);

            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        public final void setValue(int i) {
            value = i;
        }
    }
}
