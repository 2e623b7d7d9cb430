/*
 * Holds eight fragment shaders that build a mirror image by rewriting the texture coordinate
 * before sampling. The class runs the chosen shader through GPUImageFilter together with the
 * library's no-filter vertex shader. The stretched variants fold one axis around 0.5, so each
 * output half shows one half of the source at its own scale, mirrored against the other half. The
 * nonstretched variants squeeze the whole source into each half and blank a band on the other
 * axis, so both axes shrink by the same factor. The no-argument constructor picks the vertical
 * stretched outside shader, and update() runs once initialization finishes and again on every
 * output size change.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

public class GPUImageMirrorVerticalStretchedOutsideFilter extends GPUImageFilter {

    /**
     * Maps x to 1.0 - abs(0.5 - x), so only the source's right half is sampled. Both x = 0.0 and x
     * = 1.0 read 0.5, while x = 0.5 reads the right edge 1.0, giving two mirrored copies that meet
     * at the source's right edge in the centre.
     */
    public static final String SHADER_VERTICAL_STRETCHED_OUTSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "highp vec2 textureCoordinateToUse = vec2(1.0 - abs(0.5 - textureCoordinate.x), textureCoordinate.y);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "}";

    /**
     * Applies the same fold on y: y' = 1.0 - abs(0.5 - y) reads only source rows 0.5 to 1.0, with
     * row 1.0 on the output's centre line. For example, y = 0.25 and y = 0.75 both read 0.75.
     */
    public static final String SHADER_HORIZONTAL_STRETCHED_OUTSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, 1.0 - abs(0.5 - textureCoordinate.y));\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "}";

    /**
     * abs(0.5 - y) reads only source rows 0.0 to 0.5, mirrored so that row 0.0 lies on the centre
     * line and row 0.5 appears at both outer edges (y = 0.0 and y = 1.0).
     */
    public static final String SHADER_HORIZONTAL_STRETCHED_INSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x, abs(0.5 - textureCoordinate.y));\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "}";

    /**
     * Counterpart on x: abs(0.5 - x) samples source columns 0.0 to 0.5, with column 0.0 in the
     * middle and column 0.5 at both side edges.
     */
    public static final String SHADER_VERTICAL_STRETCHED_INSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    "highp vec2 textureCoordinateToUse = vec2(abs(0.5 - textureCoordinate.x), textureCoordinate.y);\n" +
                    "gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    "}";

    /**
     * Columns outside 0.25 to 0.75 become transparent black (all four components 0). Inside that
     * band, x' = (x - 0.5) * 2 + 0.5 spreads it over the full source width, so x = 0.25 reads 0.0
     * and x = 0.75 reads 1.0. Each y half holds the whole source squeezed by two: the y <= 0.5
     * half uses (0.5 - y) * 2 and the other half uses (y - 0.5) * 2, so both copies put source row
     * 0.0 on the centre line.
     */
    public static final String SHADER_HORIZONTAL_NONSTRETCHED_INSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    " if (textureCoordinate.x <= 0.25 || textureCoordinate.x >= 0.75) {" +
                    "   gl_FragColor = vec4(0.0, 0.0, 0.0, 0);\n" +
                    " } else if (textureCoordinate.y <= 0.5) {" +
                    "   highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - 0.5) * 2.0 + 0.5, (0.5 - textureCoordinate.y) * 2.0);\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " } else {\n" +
                    "   highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - 0.5) * 2.0 + 0.5, (textureCoordinate.y - 0.5) * 2.0);\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " }\n" +
                    "}";

    /**
     * Uses the same band and x mapping as the inside variant, but y * 2 for y <= 0.5 and (1.0 - y)
     * * 2 beyond. Source row 1.0 therefore meets itself on the centre line and row 0.0 sits at
     * both outer edges; y = 0.25 and y = 0.75 both read 0.5.
     */
    public static final String SHADER_HORIZONTAL_NONSTRETCHED_OUTSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    " if (textureCoordinate.x <= 0.25 || textureCoordinate.x >= 0.75) {" +
                    "   gl_FragColor = vec4(0.0, 0.0, 0.0, 0);\n" +
                    " } else if (textureCoordinate.y <= 0.5) {" +
                    "   highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - 0.5) * 2.0 + 0.5, textureCoordinate.y * 2.0);\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " } else {\n" +
                    "   highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - 0.5) * 2.0 + 0.5, (1.0 - textureCoordinate.y) * 2.0);\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " }\n" +
                    "}";

    /**
     * Swaps the axes: rows outside 0.25 to 0.75 are transparent black, and y' = (y - 0.5) * 2 +
     * 0.5 spans the full source height. Each x half holds a full copy whose column 0.0 touches the
     * centre line, via (0.5 - x) * 2 on the left half and (x - 0.5) * 2 on the right.
     */
    public static final String SHADER_VERTICAL_NONSTRETCHED_INSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    " if (textureCoordinate.y <= 0.25 || textureCoordinate.y >= 0.75) {" +
                    "   gl_FragColor = vec4(0.0, 0.0, 0.0, 0);\n" +
                    " } else if (textureCoordinate.x <= 0.5) {" +
                    "   highp vec2 textureCoordinateToUse = vec2((0.5 - textureCoordinate.x) * 2.0, (textureCoordinate.y - 0.5) * 2.0 + 0.5 );\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " } else {\n" +
                    "   highp vec2 textureCoordinateToUse = vec2((textureCoordinate.x - 0.5) * 2.0, (textureCoordinate.y - 0.5) * 2.0 + 0.5);\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " }\n" +
                    "}";

    /**
     * Like the vertical inside variant, but uses x * 2 and (1.0 - x) * 2, so source column 1.0
     * sits at the centre and column 0.0 at both side edges. For example, x = 0.25 and x = 0.75
     * both read 0.5.
     */
    public static final String SHADER_VERTICAL_NONSTRETCHED_OUTSIDE =
            "precision highp float;\n" +
                    "varying vec2 textureCoordinate;\n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    "void main()\n" +
                    "{\n" +
                    " if (textureCoordinate.y <= 0.25 || textureCoordinate.y >= 0.75) {" +
                    "   gl_FragColor = vec4(0.0, 0.0, 0.0, 0);\n" +
                    " } else if (textureCoordinate.x <= 0.5) {" +
                    "   highp vec2 textureCoordinateToUse = vec2(textureCoordinate.x * 2.0, (textureCoordinate.y - 0.5) * 2.0 + 0.5);\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " } else {\n" +
                    "   highp vec2 textureCoordinateToUse = vec2((1.0 - textureCoordinate.x) * 2.0, (textureCoordinate.y - 0.5) * 2.0 + 0.5);\n" +
                    "   gl_FragColor = texture2D(inputImageTexture, textureCoordinateToUse);\n" +
                    " }\n" +
                    "}";

    /**
     * Holds the location looked up by name in onInit and written by update(); it stays 0 until
     * onInit has run.
     */
    private int mTextureCoordinate;

    /**
     * Defaults to the vertical stretched outside shader.
     */
    public GPUImageMirrorVerticalStretchedOutsideFilter() {
        this(SHADER_VERTICAL_STRETCHED_OUTSIDE);
    }

    /**
     * Accepts any fragment shader, normally one of this class's constants. It is paired with
     * NO_FILTER_VERTEX_SHADER, whose output supplies the textureCoordinate varying that these
     * shaders read.
     */
    public GPUImageMirrorVerticalStretchedOutsideFilter(String shader) {
        super(NO_FILTER_VERTEX_SHADER, shader);
    }

    @Override
    public void onInit() {
        super.onInit();
        // The lookup reads getProgram(), so it must come after super.onInit().
        mTextureCoordinate = GLES20.glGetUniformLocation(getProgram(), "textureCoordinate");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        update();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Called again after every size change. update() takes no size input, so it writes the
        // same value each time.
        update();
    }

    public void update() {
        // Writes the fixed point (0, 0) to the location found in onInit; nothing here depends on
        // the output size.
        setPoint(mTextureCoordinate, new PointF(0, 0));
    }
}
