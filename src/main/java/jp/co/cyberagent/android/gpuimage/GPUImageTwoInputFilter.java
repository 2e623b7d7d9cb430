/*
 * A zoned-capable filter that draws the frame with a bitmap as a second input. The bitmap is kept
 * when it is set. If the filter is initialized, a texture is also loaded from it on the GL thread,
 * and onInitialized repeats that for a bitmap set earlier. At every draw, the bitmap's texture is
 * bound to unit 3 as inputImageTexture2, with its own unrotated coordinates.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

/**
 * A filter with a second input: the bitmap, as inputImageTexture2, spanning the frame at
 * textureCoordinate2.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {

    /**
     * Passes the second coordinate set through beside the first, so the fragment shader can sample
     * the bitmap apart from the frame.
     */
    private static final String VERTEX_SHADER = "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    /**
     * The unrotated full-frame quad, so the bitmap spans the whole output whatever rotation the
     * frame's coordinates carry.
     */
    private final FloatBuffer mTexture2Coordinates = ByteBuffer
            .allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(TextureRotationUtil.TEXTURE_NO_ROTATION);
    private int mTexture2CoordinateAttribute;
    private int mInputTexture2Uniform;
    /**
     * NO_TEXTURE marks "not loaded yet": the upload below runs only while this holds.
     */
    private int mSourceTexture2 = OpenGlUtils.NO_TEXTURE;
    private Bitmap mBitmap;

    public GPUImageTwoInputFilter(final String fragmentShader) {
        this(fragmentShader, false);
    }

    protected GPUImageTwoInputFilter(final String fragmentShader, final boolean zoned) {
        super(VERTEX_SHADER, fragmentShader, zoned);
    }

    @Override
    public void onInit() {
        super.onInit();
        mTexture2CoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mInputTexture2Uniform = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(mTexture2CoordinateAttribute);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Replays a bitmap that was set before init, since no upload could be queued then.
        if (mBitmap != null) {
            setBitmap(mBitmap);
        }
    }

    /**
     * Before init the bitmap is only kept; onInitialized uploads it.
     */
    public void setBitmap(final Bitmap bitmap) {
        mBitmap = bitmap;
        if (!isInitialized()) {
            return;
        }
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // Loads only while no texture is held. onDestroy resets the handle, so a new init
                // loads again.
                if (mSourceTexture2 == OpenGlUtils.NO_TEXTURE && mBitmap != null) {
                    GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                    mSourceTexture2 = OpenGlUtils.loadTexture(mBitmap, OpenGlUtils.NO_TEXTURE, false);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap's texture and marks it unloaded, so a later init reloads from the kept
        // bitmap.
        GLES20.glDeleteTextures(1, new int[]{mSourceTexture2}, 0);
        mSourceTexture2 = OpenGlUtils.NO_TEXTURE;
    }

    @Override
    protected void onDrawArraysPre() {
        // Enabled again at each draw, because the attribute array state is shared by all programs
        // drawing in the context.
        GLES20.glEnableVertexAttribArray(mTexture2CoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        // Unit 3, matching the 3 passed to the sampler on the next step.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mSourceTexture2);
        GLES20.glUniform1i(mInputTexture2Uniform, 3);
        // Rewound because the attribute pointer reads from the buffer's current position.
        mTexture2Coordinates.position(0);
        GLES20.glVertexAttribPointer(mTexture2CoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, mTexture2Coordinates);
    }
}
