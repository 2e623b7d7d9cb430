/*
 * Robolectric tests that run filters through the recording GLES20 shadow. They check where each
 * zone of the nine-screen grid lies and how odd zones mirror it, that zone filters upload their
 * rectangle next to their own uniforms, and that filters compile exactly the shader they were
 * given. sources.get(1) is read as the fragment shader, the second source a filter compiles.
 */
package jp.co.cyberagent.android.gpuimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class ZoneFiltersTest {

    private static float[] rect(GPUImageFilter filter, boolean even) {
        RectF r = filter.getZoneRect(even);
        return new float[]{r.left, r.top, r.right, r.bottom};
    }

    @Test
    public void zoneRectsFollowTheNineScreenGridAndMirrorWhenOdd() {
        GPUImageFilter filter = new GPUImageFilter();
        // With no zone set, the rectangle is the whole frame for both even and odd.
        assertArrayEquals(new float[]{0f, 0f, 1f, 1f}, rect(filter, true), 1e-6f);
        assertArrayEquals(new float[]{0f, 0f, 1f, 1f}, rect(filter, false), 1e-6f);
        // The grid spans 0.15 to 0.85 in three cells of 0.7/3 ≈ 0.2333, each inset 0.01 per side:
        // zone 1 runs from 0.16 to 0.15 + 0.2333 - 0.01 ≈ 0.3733, and zone 2 starts 0.02 later, at
        // ≈ 0.3933.
        float end = 0.15f + 0.7f / 3f - 0.01f;
        filter.setZone(1);
        assertArrayEquals(new float[]{0.16f, 0.16f, end, end}, rect(filter, true), 1e-6f);
        filter.setZone(2);
        assertEquals(end + 0.02f, rect(filter, true)[0], 1e-6f);
        // Zones run row by row, so zone 4 begins the second row and moves the top edge rather than
        // the left one.
        filter.setZone(4);
        assertEquals(end + 0.02f, rect(filter, true)[1], 1e-6f);
        filter.setZone(9);
        assertArrayEquals(new float[]{0.84f, 0.84f}, Arrays.copyOfRange(rect(filter, true), 2, 4), 1e-6f);
        filter.setZone(7);
        // Odd flips the rectangle vertically: x stays, top becomes 1 minus the even bottom and
        // bottom becomes 1 minus the even top.
        float[] even = rect(filter, true);
        assertArrayEquals(new float[]{even[0], 1f - even[3], even[2], 1f - even[1]}, rect(filter, false), 1e-6f);
    }

    @Test
    public void zoneFilterUploadsItsRectAndConfinesItsShader() {
        GPUImageBrightnessFilter filter = new GPUImageBrightnessFilter();
        filter.setZone(5);
        filter.setBrightness(0.25f);
        filter.setEven(false);
        RecordingGLES20.draw(filter);
        float[] r = rect(filter, false);
        // Four rectangle values followed by 0.25 show the rectangle is uploaded before the
        // brightness uniform.
        assertEquals(Arrays.asList(r[0], r[1], r[2], r[3], 0.25f), RecordingGLES20.last(5));
        String fragment = RecordingGLES20.sources.get(1);
        assertTrue(fragment.contains("void zoneMain()"));
        assertTrue(fragment.contains("textureCoordinate.x < zoneRectX2"));
    }

    @Test
    public void projectFiltersDrawWithTheShaderTheyWereGiven() {
        String mirror = GPUImageMirrorVerticalStretchedOutsideFilter.SHADER_HORIZONTAL_NONSTRETCHED_INSIDE;
        RecordingGLES20.draw(new GPUImageMirrorVerticalStretchedOutsideFilter(mirror));
        assertEquals(mirror, RecordingGLES20.sources.get(1));
        RecordingGLES20.draw(new GPUImageNineScreenFilter());
        assertEquals(GPUImageNineScreenFilter.SHADER_NINE_SCREEN, RecordingGLES20.sources.get(1));

        GPUImageRedToneFilter redTone = new GPUImageRedToneFilter();
        redTone.setZone(3);
        RecordingGLES20.draw(redTone);
        assertEquals(GPUImageRedToneFilter.SHADER, RecordingGLES20.sources.get(1));
        // setEven is never called on this filter, and the uploaded values are expected to match
        // the even rectangle.
        float[] r = rect(redTone, true);
        assertEquals(Arrays.asList(r[0], r[1], r[2], r[3]), RecordingGLES20.last(4));

        GPUImageUnsharpMaskBlendFilter unsharp = new GPUImageUnsharpMaskBlendFilter();
        unsharp.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        unsharp.setMix(0.5f);
        RecordingGLES20.draw(unsharp);
        assertEquals(GPUImageUnsharpMaskBlendFilter.UNSHARP_MASK_BLEND_FRAGMENT_SHADER, RecordingGLES20.sources.get(1));
        // Here mix comes first, followed by the whole-frame rectangle, since no zone was set.
        assertEquals(Arrays.asList(0.5f, 0f, 0f, 1f, 1f), RecordingGLES20.last(5));
    }
}
