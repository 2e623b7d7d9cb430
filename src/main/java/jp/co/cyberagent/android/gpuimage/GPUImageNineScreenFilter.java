/*
 * Draws a three-by-three grid of copies of the input inside the square from 0.15 to 0.85 in
 * texture space. Around and between the tiles it fills a light grey colour whose alpha is 0. The
 * fragment shader picks a tile by testing x and y against fixed bounds, then multiplies the offset
 * from that tile's low corner by 3 to get the sample point. The Java side wires the shader into
 * GPUImageFilter and re-sends one point uniform after initialization and on each output size
 * change.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

public class GPUImageNineScreenFilter extends GPUImageFilter {

    /**
     * p0 to p3 split 0.15..0.85 into three cells of width 0.7 / 3, about 0.2333, giving p1 ≈
     * 0.3833 and p2 ≈ 0.6167. Each cell shrinks by margin = 0.01 on every side, which leaves 0.02
     * gaps and makes the nine tests disjoint. Because the sample point is the offset times 3, it
     * runs from 0.03 to about 0.67, so each tile shows only that part of the source. For example,
     * (0.3, 0.3) falls in the first cell and samples (0.45, 0.45). Rows are tested from lowest y
     * upward, left to right within each row, and anything unmatched gets (0.9, 0.9, 0.9, 0).
     */
    public static final String SHADER_NINE_SCREEN =
            "precision mediump float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "const mediump float p0 = 0.15;\n" +
                    "const mediump float p1 = p0 + 0.7 / 3.0;\n" +
                    "const mediump float p2 = p0 + 1.4 / 3.0;\n" +
                    "const mediump float p3 = 0.85;\n" +
                    "const mediump float margin = 0.01;\n" +
                    "void main()\n" +
                    "{\n" +
                    "if ((textureCoordinate.x >= p0 + margin) &&" +
                    "(textureCoordinate.y >= p0 + margin) &&" +
                    "(textureCoordinate.x < p1 - margin) &&" +
                    "(textureCoordinate.y < p1 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p0) * 3.0, (textureCoordinate.y - p0) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p1 + margin) &&" +
                    "(textureCoordinate.y >= p0 + margin) &&" +
                    "(textureCoordinate.x < p2 - margin) &&" +
                    "(textureCoordinate.y < p1 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p1) * 3.0, (textureCoordinate.y - p0) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p2 + margin) &&" +
                    "(textureCoordinate.y >= p0 + margin) &&" +
                    "(textureCoordinate.x < p3 - margin) &&" +
                    "(textureCoordinate.y < p1 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p2) * 3.0, (textureCoordinate.y - p0) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p0 + margin) &&" +
                    "(textureCoordinate.y >= p1 + margin) &&" +
                    "(textureCoordinate.x < p1 - margin) &&" +
                    "(textureCoordinate.y < p2 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p0) * 3.0, (textureCoordinate.y - p1) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p1 + margin) &&" +
                    "(textureCoordinate.y >= p1 + margin) &&" +
                    "(textureCoordinate.x < p2 - margin) &&" +
                    "(textureCoordinate.y < p2 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p1) * 3.0, (textureCoordinate.y - p1) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p2 + margin) &&" +
                    "(textureCoordinate.y >= p1 + margin) &&" +
                    "(textureCoordinate.x < p3 - margin) &&" +
                    "(textureCoordinate.y < p2 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p2) * 3.0, (textureCoordinate.y - p1) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p0 + margin) &&" +
                    "(textureCoordinate.y >= p2 + margin) &&" +
                    "(textureCoordinate.x < p1 - margin) &&" +
                    "(textureCoordinate.y < p3 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p0) * 3.0, (textureCoordinate.y - p2) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p1 + margin) &&" +
                    "(textureCoordinate.y >= p2 + margin) &&" +
                    "(textureCoordinate.x < p2 - margin) &&" +
                    "(textureCoordinate.y < p3 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p1) * 3.0, (textureCoordinate.y - p2) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else if ((textureCoordinate.x >= p2 + margin) &&" +
                    "(textureCoordinate.y >= p2 + margin) &&" +
                    "(textureCoordinate.x < p3 - margin) &&" +
                    "(textureCoordinate.y < p3 - margin)){" +
                    "highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - p2) * 3.0, (textureCoordinate.y - p2) * 3.0);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "} else {" +
                    "highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, textureCoordinate.y);\n" +
                    "gl_FragColor = vec4(0.9, 0.9, 0.9, 0);\n" +
                    "}" +
                    "}";

    /**
     * Uses the nine-tile shader by default.
     */
    public GPUImageNineScreenFilter() {
        this(SHADER_NINE_SCREEN);
    }

    /**
     * Lets a caller supply another fragment shader, which runs with the library's no-filter vertex
     * shader.
     */
    public GPUImageNineScreenFilter(String shader) {
        super(NO_FILTER_VERTEX_SHADER, shader);
    }

    /**
     * Holds the location found in onInit; update() writes to it.
     */
    private int mTextureCoordinate;

    @Override
    public void onInit() {
        super.onInit();
        // Placed after super.onInit() because the lookup reads getProgram().
        mTextureCoordinate = GLES20.glGetUniformLocation(getProgram(), "textureCoordinate");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Sends the point once the filter has finished initializing.
        update();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // The grid bounds are texture-space constants, so the tiles stretch with the output's
        // aspect ratio. This call only re-sends the same point.
        update();
    }

    public void update() {
        // Writes (0, 0); the value is independent of the output size.
        setPoint(mTextureCoordinate, new PointF(0, 0));
    }

}
