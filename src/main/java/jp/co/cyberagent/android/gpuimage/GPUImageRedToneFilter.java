/*
 * Turns a rectangular zone of the image into a red-tinted monochrome and passes every pixel
 * outside the zone through unchanged. The zone comes from getZoneRect(isEven()) and is sent as
 * four float uniforms. The shader compares those uniforms against textureCoordinate, so the zone's
 * edges are in texture space. onInit must look up the uniform locations before update() sends
 * values; update() runs after initialization and on every output size change.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;

public class GPUImageRedToneFilter extends GPUImageFilter {

    /**
     * Luminance is the dot product of the colour with W. Inside the zone, the grey value times
     * overlayer keeps 0.729 of it in red and 0.549 in green and blue, and alpha becomes 0 because
     * overlayer's fourth component is 0. For example, luminance 1.0 gives (0.729, 0.549, 0.549,
     * 0). The left and top bounds are inclusive; the right and bottom bounds are exclusive.
     */
    public static final String SHADER =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform float zoneRectX1;" +
                    "uniform float zoneRectY1;" +
                    "uniform float zoneRectX2;" +
                    "uniform float zoneRectY2;" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "const highp vec3 W = vec3(0.2125, 0.7154, 0.0721);\n" +
                    "const highp vec4 overlayer = vec4(0.729, 0.549, 0.549, 0);\n" +
                    "void main()\n" +
                    "{\n" +
                        "lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "float luminance = dot(textureColor.rgb, W);\n" +
                        "if ((textureCoordinate.x >= zoneRectX1) &&" +
                        "(textureCoordinate.y >= zoneRectY1) &&" +
                        "(textureCoordinate.x < zoneRectX2) &&" +
                        "(textureCoordinate.y < zoneRectY2)){gl_FragColor = vec4(vec3(luminance), textureColor.a) * overlayer;\n" +
                        "} else {" +
                        "gl_FragColor = vec4(textureColor.r, textureColor.g, textureColor.b, textureColor.a);\n" +
                        "}" +
                    "}";

    public GPUImageRedToneFilter() {
        this(SHADER);
    }

    public GPUImageRedToneFilter(String shader) {
        super(NO_FILTER_VERTEX_SHADER, shader);
    }

    private int mTextureCoordinate;
    private int mZoneRectX1Location;
    private int mZoneRectY1Location;
    private int mZoneRectX2Location;
    private int mZoneRectY2Location;

    @Override
    public void onInit() {
        super.onInit();
        mTextureCoordinate = GLES20.glGetUniformLocation(getProgram(), "textureCoordinate");

        // These names must match the shader's uniform declarations exactly.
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
        update();
    }

    public void updateZoneRect() {
        // left, top, right and bottom map to X1, Y1, X2 and Y2. Since the shader tests x >= X1 and
        // x < X2, a rect with right <= left covers no pixels.
        RectF rectZone = getZoneRect(isEven());
        setFloat(mZoneRectX1Location, rectZone.left);
        setFloat(mZoneRectY1Location, rectZone.top);
        setFloat(mZoneRectX2Location, rectZone.right);
        setFloat(mZoneRectY2Location, rectZone.bottom);
    }

    public void update() {
        setPoint(mTextureCoordinate, new PointF(0, 0));
        // The zone is fetched again on every call, so a change in what getZoneRect returns takes
        // effect the next time update() runs.
        updateZoneRect();
    }
}
