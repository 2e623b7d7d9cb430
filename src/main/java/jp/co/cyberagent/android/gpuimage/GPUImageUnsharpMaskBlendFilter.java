/*
 * Combines two textures per fragment. The first input is read as the blurred image and the second
 * as the original. Inside a rectangle taken from getZoneRect, each color channel is pushed away
 * from its blurred value to sharpen it. onInit looks up the uniform locations, and update then
 * sends the stored mix value and the zone rectangle. update runs after initialization and again on
 * every output size change.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.RectF;
import android.opengl.GLES20;

/**
 * Inside the zone each channel becomes image*(1+amount) - blurred*amount with amount 1.0, so image
 * 0.6 and blurred 0.5 give 0.7. With channels in 0..1 their difference never reaches the 5.0
 * threshold, so every channel in the zone is sharpened.
 */
public class GPUImageUnsharpMaskBlendFilter extends GPUImageTwoInputFilter {
    // Sharpens the image against its blurred copy inside the zone rect; outside it the blurred input is passed through
    public static final String UNSHARP_MASK_BLEND_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " varying mediump vec2 textureCoordinate2;\n" +
            "\n" +
            " uniform sampler2D inputImageTexture;\n" +
            " uniform sampler2D inputImageTexture2;\n" +
            " uniform lowp float mixturePercent;\n" +
            " \n" +
            "uniform mediump float zoneRectX1;" +
            "uniform mediump float zoneRectY1;" +
            "uniform mediump float zoneRectX2;" +
            "uniform mediump float zoneRectY2;" +
            " void main()\n" +
            " {\n" +
            "     lowp vec4 blurred = texture2D(inputImageTexture, textureCoordinate);\n"+
            "     mediump vec4 image = texture2D(inputImageTexture2, textureCoordinate2);\n"+
            "     mediump float threshold = 5.0;\n" +
            "     mediump float amount = 1.0;\n" +
            "     if ((textureCoordinate.x >= zoneRectX1) &&" +
            "     (textureCoordinate.y >= zoneRectY1) &&" +
            "     (textureCoordinate.x < zoneRectX2) &&" +
            "     (textureCoordinate.y < zoneRectY2))" +
            "     {" +
            "       if (abs(image.r - blurred.r) < threshold) {\n" +
            "         blurred.r = image.r * (1.0 + amount) + blurred.r * (-amount);\n" +
            "       }" +
            "       if (abs(image.g - blurred.g) < threshold) {\n" +
            "         blurred.g = image.g * (1.0 + amount) + blurred.g * (-amount);\n" +
            "       }" +
            "       if (abs(image.b - blurred.b) < threshold) {\n" +
            "         blurred.b = image.b * (1.0 + amount) + blurred.b * (-amount);\n" +
            "       }" +
            "       gl_FragColor = blurred;\n" +
            "     } else {\n" +
            "     \tgl_FragColor = vec4(blurred.r, blurred.g, blurred.b, blurred.a);\n" +
            "     }\n" +
            " }";


    /**
     * Stored value for mixturePercent, kept so that update can send it again after initialization
     * or a resize.
     */
    private float mMix = 0.0f;
    private int mMixLocation;
    private int mZoneRectX1Location;
    private int mZoneRectY1Location;
    private int mZoneRectX2Location;
    private int mZoneRectY2Location;

    public void setMix(final float mix) {
        this.mMix = mix;
        setFloat(mMixLocation, this.mMix);
    }

    /**
     * The shader reads the first input as the blurred image and the second as the original, so the
     * inputs must be attached in that order.
     */
    public GPUImageUnsharpMaskBlendFilter() {
        super(UNSHARP_MASK_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Uniform locations exist only after super.onInit has built the program, so they are
        // looked up here, before update sends any values.
        mMixLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
        mZoneRectX1Location = GLES20.glGetUniformLocation(getProgram(), "zoneRectX1");
        mZoneRectY1Location = GLES20.glGetUniformLocation(getProgram(), "zoneRectY1");
        mZoneRectX2Location = GLES20.glGetUniformLocation(getProgram(), "zoneRectX2");
        mZoneRectY2Location = GLES20.glGetUniformLocation(getProgram(), "zoneRectY2");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        update();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // The zone rectangle is recomputed here because the output size has changed.
        update();
    }

    /**
     * The shader compares these bounds with texture coordinates, treating left and top as
     * inclusive and right and bottom as exclusive, so the rectangle must be in that coordinate
     * space.
     */
    public void updateZoneRect() {
        final RectF rectZone = getZoneRect(isEven());
        setFloat(mZoneRectX1Location, rectZone.left);
        setFloat(mZoneRectY1Location, rectZone.top);
        setFloat(mZoneRectX2Location, rectZone.right);
        setFloat(mZoneRectY2Location, rectZone.bottom);
    }

    public void update() {
        setMix(mMix);
        updateZoneRect();
    }
}
