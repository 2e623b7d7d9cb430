/*
 * Robolectric shadow of GLES20 that keeps, in static fields, every float uniform and shader source
 * a filter sends and the last texture upload, while other GL calls go to ShadowGLES20. draw clears
 * the two lists and runs a filter through init, a 90x160 output size and one frame, so a test can
 * then read what that frame sent.
 */
package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * Records the float uniforms, shader sources and texture images that filters hand to GL.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {

    public static final List<Float> floats = new ArrayList<Float>();
    public static final List<String> sources = new ArrayList<String>();
    public static ByteBuffer texture;

    @Implementation
    protected static void glUniform1f(int location, float x) {
        floats.add(x);
    }

    @Implementation
    protected static void glShaderSource(int shader, String string) {
        sources.add(string);
    }

    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
            int format, int type, Buffer pixels) {
        // A pixel buffer that is not a ByteBuffer throws ClassCastException here.
        texture = (ByteBuffer) pixels;
    }

    public static List<Float> last(int count) {
        // The list returned is a view backed by floats, so read it before the next draw clears the
        // list; a count above floats.size() throws IndexOutOfBoundsException.
        return floats.subList(floats.size() - count, floats.size());
    }

    /**
     * Runs a filter as the renderer does: init, output size, one frame.
     */
    public static void draw(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter) {
        // texture is not reset here, so it can still hold an upload from an earlier filter.
        floats.clear();
        sources.clear();
        filter.ifNeedInit();
        filter.onOutputSizeChanged(90, 160);
        float[] cube = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        filter.onDraw(1, buffer(cube), buffer(TextureRotationUtil.TEXTURE_NO_ROTATION));
    }

    private static FloatBuffer buffer(float[] values) {
        // Four bytes per float, in native order; position(0) rewinds the buffer so the filter
        // reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
