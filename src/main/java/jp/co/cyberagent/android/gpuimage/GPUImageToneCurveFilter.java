/*
 * Keeps one 256-step lookup curve per colour channel. Each curve starts at the identity and is
 * replaced by a natural cubic spline when its control points are set. The curves are packed into a
 * 256 x 1 RGBA texture on texture unit 3, which is bound at every draw for the shader's
 * toneCurveTexture sampler. The texture is created in onInit and filled in onInitialized. Later
 * changes are packed at once, but uploaded through runOnDraw.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Puts each channel through a cubic spline of its control points (x input, y output, 0..1) inside
 * the zone. The three curves are looked up from one 256 x 1 texture: red, green and blue in its
 * channels. Each curve is the identity until its points are set.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {

    /**
     * One step for each 8-bit input level, so texel i answers input i / 255.
     */
    private static final int STEPS = 256;

    /**
     * Indexed 0 red, 1 green, 2 blue, in the same order as the bytes of each texel.
     */
    private final float[][] mCurves = {identity(), identity(), identity()};
    private final int[] mToneCurveTexture = {0};
    private int mToneCurveTextureLocation;

    public GPUImageToneCurveFilter() {
        super(NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter.TONE_CURVE_FRAGMENT_SHADER, true);
    }

    @Override
    public void onInit() {
        super.onInit();
        mToneCurveTextureLocation = GLES20.glGetUniformLocation(getProgram(), "toneCurveTexture");
        // Unit 3 keeps the curve texture off unit 0, where the frame is bound for
        // inputImageTexture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glGenTextures(1, mToneCurveTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mToneCurveTexture[0]);
        // Linear filtering with clamped edges, so lookups between texels blend neighbouring steps
        // and never wrap around.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        updateToneCurveTexture();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, mToneCurveTexture, 0);
    }

    @Override
    protected void onDrawArraysPre() {
        // Rebound at each draw because other filters may bind their own textures to unit 3 between
        // draws.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mToneCurveTexture[0]);
        GLES20.glUniform1i(mToneCurveTextureLocation, 3);
    }

    public void setRedControlPoints(final PointF[] points) {
        mCurves[0] = createSplineCurve(points);
        updateToneCurveTexture();
    }

    public void setGreenControlPoints(final PointF[] points) {
        mCurves[1] = createSplineCurve(points);
        updateToneCurveTexture();
    }

    public void setBlueControlPoints(final PointF[] points) {
        mCurves[2] = createSplineCurve(points);
        updateToneCurveTexture();
    }

    /**
     * Before init there is no texture; onInitialized uploads the curves then.
     */
    private void updateToneCurveTexture() {
        if (!isInitialized()) {
            return;
        }
        // Four bytes per step, giving red, green, blue and then an opaque alpha, so channel c of
        // input i sits at byte i * 4 + c.
        final ByteBuffer pixels = ByteBuffer.allocateDirect(STEPS * 4);
        for (int i = 0; i < STEPS; i++) {
            for (float[] curve : mCurves) {
                // Example: 0.5 becomes round(127.5) = 128, stored as the signed byte -128, which
                // is why readers mask it with 0xff.
                pixels.put((byte) Math.round(curve[i] * 255f));
            }
            pixels.put((byte) 255);
        }
        // The puts moved the position to the end, and glTexImage2D reads from the current
        // position.
        pixels.position(0);
        // Queued so the upload runs on the GL thread before the next draw, not on the calling
        // thread.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mToneCurveTexture[0]);
                GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, STEPS, 1, 0,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            }
        });
    }

    private static float[] identity() {
        float[] curve = new float[STEPS];
        for (int i = 0; i < STEPS; i++) {
            // Example: step 0 gives 0, step 255 gives 1, and step 51 gives 0.2.
            curve[i] = i / (float) (STEPS - 1);
        }
        return curve;
    }

    /**
     * A natural cubic spline through the points in order of x, flat beyond the first and the last
     * point, clamped to 0..1, at 256 inputs.
     */
    private static float[] createSplineCurve(final PointF[] controlPoints) {
        // Sorting a copy leaves the caller's array in its own order.
        PointF[] p = controlPoints.clone();
        Arrays.sort(p, new Comparator<PointF>() {
            @Override
            public int compare(PointF a, PointF b) {
                return Float.compare(a.x, b.x);
            }
        });
        // With one point the loops are skipped and the curve is flat at that point's y. An empty
        // array fails at p[0] below.
        int n = p.length;
        // Second derivatives, zero at both ends, by the tridiagonal (Thomas) elimination.
        double[] m = new double[n];
        double[] diag = new double[n];
        double[] rhs = new double[n];
        // Forward sweep. Row i has h0 below the diagonal, 2(h0 + h1) on it and h1 above it. The
        // row above has h0 as its upper term, so subtracting h0 / diag[i - 1] times that row
        // clears the lower term.
        for (int i = 1; i < n - 1; i++) {
            double h0 = p[i].x - p[i - 1].x;
            double h1 = p[i + 1].x - p[i].x;
            diag[i] = 2 * (h0 + h1);
            rhs[i] = 6 * ((p[i + 1].y - p[i].y) / h1 - (p[i].y - p[i - 1].y) / h0);
            if (i > 1) {
                double factor = h0 / diag[i - 1];
                diag[i] -= factor * h0;
                rhs[i] -= factor * rhs[i - 1];
            }
        }
        // Back substitution from the end. m[n - 1] and m[0] stay 0, which gives the natural ends.
        // Example: with only (0, 0) and (1, 1), m is all zero and the curve reduces to y = x.
        for (int i = n - 2; i > 0; i--) {
            m[i] = (rhs[i] - (p[i + 1].x - p[i].x) * m[i + 1]) / diag[i];
        }
        float[] curve = new float[STEPS];
        int segment = 0;
        // x only grows, so segment only moves forward and the whole table costs one pass over the
        // points.
        for (int i = 0; i < STEPS; i++) {
            double x = i / (double) (STEPS - 1);
            double y;
            if (x <= p[0].x) {
                y = p[0].y;
            } else if (x >= p[n - 1].x) {
                y = p[n - 1].y;
            } else {
                while (x > p[segment + 1].x) {
                    segment++;
                }
                double h = p[segment + 1].x - p[segment].x;
                double a = p[segment + 1].x - x;
                double b = x - p[segment].x;
                // Here a and b are the distances from x to the right and left knots. The cubic
                // terms come from the second derivatives, and the linear terms make y equal each
                // knot's y at a = 0 or b = 0.
                y = (m[segment] * a * a * a + m[segment + 1] * b * b * b) / (6 * h)
                        + (p[segment].y / h - m[segment] * h / 6) * a
                        + (p[segment + 1].y / h - m[segment + 1] * h / 6) * b;
            }
            // A spline can overshoot between knots. Example: points at 211 / 255 and 1 can push
            // values above 1, and those clamp to 1.
            curve[i] = (float) Math.min(1.0, Math.max(0.0, y));
        }
        return curve;
    }
}
