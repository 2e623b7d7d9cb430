package jp.co.cyberagent.android.gpuimage;

import android.graphics.RectF;
import android.opengl.GLES20;

/**
 * The library's filter with a zone: 0 is the whole frame, 1 to 9 are the tiles of
 * GPUImageNineScreenFilter, numbered row by row from textureCoordinate (0, 0).
 */
public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {

    private static final String[] ZONE_UNIFORMS = {"zoneRectX1", "zoneRectY1", "zoneRectX2", "zoneRectY2"};

    /**
     * Runs the wrapped shader's own main inside the zone rect; outside it the frame passes unchanged.
     */
    private static final String ZONE_MAIN = "\n" +
            "uniform mediump float zoneRectX1;\n" +
            "uniform mediump float zoneRectY1;\n" +
            "uniform mediump float zoneRectX2;\n" +
            "uniform mediump float zoneRectY2;\n" +
            "void main()\n" +
            "{\n" +
            "    if ((textureCoordinate.x >= zoneRectX1) && (textureCoordinate.y >= zoneRectY1) &&\n" +
            "            (textureCoordinate.x < zoneRectX2) && (textureCoordinate.y < zoneRectY2)) {\n" +
            "        zoneMain();\n" +
            "    } else {\n" +
            "        gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    }\n" +
            "}";

    /**
     * The grid of GPUImageNineScreenFilter's shader: p0, the cell size and the margin.
     */
    private static final float GRID_START = 0.15f;
    private static final float GRID_CELL = 0.7f / 3f;
    private static final float GRID_MARGIN = 0.01f;

    private final boolean mZoned;
    private final int[] mZoneLocations = new int[ZONE_UNIFORMS.length];
    private int mZone = 0;
    private boolean mEven = true;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        this(vertexShader, fragmentShader, false);
    }

    /**
     * With zoned set, the fragment shader is confined to the zone rect, which is uploaded to it.
     */
    protected GPUImageFilter(final String vertexShader, final String fragmentShader, final boolean zoned) {
        super(vertexShader, zoned ? fragmentShader.replaceFirst("void\\s+main\\s*\\(", "void zoneMain(") + ZONE_MAIN
                : fragmentShader);
        mZoned = zoned;
    }

    @Override
    public void onInit() {
        super.onInit();
        for (int i = 0; mZoned && i < ZONE_UNIFORMS.length; i++) {
            mZoneLocations[i] = GLES20.glGetUniformLocation(getProgram(), ZONE_UNIFORMS[i]);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (mZoned) {
            RectF rect = getZoneRect(mEven);
            float[] values = {rect.left, rect.top, rect.right, rect.bottom};
            for (int i = 0; i < values.length; i++) {
                setFloat(mZoneLocations[i], values[i]);
            }
        }
    }

    public void setZone(final int zone) {
        mZone = zone;
    }

    public boolean isEven() {
        return mEven;
    }

    void setEven(final boolean even) {
        mEven = even;
    }

    /**
     * The zone in textureCoordinate space. A filter at an odd place in a group sees the frame
     * upside down, so with even false the rect is mirrored in y.
     */
    public RectF getZoneRect(final boolean even) {
        RectF rect = new RectF(0f, 0f, 1f, 1f);
        if (mZone > 0) {
            float left = GRID_START + ((mZone - 1) % 3) * GRID_CELL;
            float top = GRID_START + ((mZone - 1) / 3) * GRID_CELL;
            rect.set(left + GRID_MARGIN, top + GRID_MARGIN, left + GRID_CELL - GRID_MARGIN, top + GRID_CELL - GRID_MARGIN);
        }
        if (!even) {
            rect.set(rect.left, 1f - rect.bottom, rect.right, 1f - rect.top);
        }
        return rect;
    }
}
