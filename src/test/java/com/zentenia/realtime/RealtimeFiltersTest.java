/*
 * Checks the filter lists the realtime looks build: the exact class and zone of each stage, and
 * the alternating even flags inside a group. Each check also draws the filters through the
 * RecordingGLES20 shadow and reads back values it recorded, such as uploaded uniforms, the packed
 * tone-curve texture and shader sources. Those values pin down the settings each look gives its
 * stages.
 */
package com.zentenia.realtime;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNineScreenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.RecordingGLES20;

/**
 * Every GLES20 call goes to the RecordingGLES20 shadow, whose draw, last, texture and sources the
 * checks read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingGLES20.class)
public class RealtimeFiltersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static final Class<?> SAT = GPUImageSaturationFilter.class, BRIGHT = GPUImageBrightnessFilter.class,
            HUE = GPUImageHueFilter.class, CURVE = GPUImageToneCurveFilter.class;

    /**
     * The zone has no getter, so it is compared through rects: a fresh filter set to the expected
     * zone must give the same rect. Example: zone 4 gives (0.16, 0.3933, 0.3733, 0.6067). Passing
     * even as true keeps the y mirroring out of the comparison.
     */
    private static void assertFilters(List<GPUImageFilter> filters, Class<?>[] types, int[] zones) {
        assertEquals(types.length, filters.size());
        for (int i = 0; i < types.length; i++) {
            GPUImageFilter filter = filters.get(i);
            assertEquals(types[i], filter.getClass());
            GPUImageFilter zone = new GPUImageFilter();
            zone.setZone(zones[i]);
            assertEquals(zone.getZoneRect(true), filter.getZoneRect(true));
        }
    }

    @Test
    public void nineScreensGroupGivesEachLookItsZoneAndPlace() {
        GPUImageFilterGroup group = (GPUImageFilterGroup) Filter9Screens.getFilter(context);
        // The nine-screen stage comes first, and then each tile's look in tile order 4, 7, 2, 5,
        // 8, 3, 6, 9. Tile 1 has no stage, so it keeps the plain picture.
        assertFilters(group.getFilters(), new Class<?>[]{GPUImageNineScreenFilter.class,
                SAT, BRIGHT, CURVE, SAT, BRIGHT, CURVE, SAT, BRIGHT, CURVE, SAT, BRIGHT, CURVE,
                CURVE, GPUImageGrayscaleFilter.class, CURVE, GPUImageMultiplyBlendFilter.class,
                CURVE, GPUImageScreenBlendFilter.class, GPUImageScreenBlendFilter.class, CURVE, SAT, HUE},
                new int[]{0, 4, 4, 4, 7, 7, 7, 2, 2, 2, 5, 5, 5, 8, 8, 3, 3, 6, 6, 9, 9, 9, 9});
        // The group has had updateEven applied, so stages at even indices are marked even.
        for (int i = 0; i < group.getFilters().size(); i++) {
            assertEquals(i % 2 == 0, group.getFilters().get(i).isEven());
        }
        RecordingGLES20.draw(group);
    }

    @Test
    public void zoneLookTagsEveryFilterAndUploadsItsSettings() {
        List<GPUImageFilter> filters = FilterC2.getFilters(context, 4);
        assertFilters(filters, new Class<?>[]{SAT, BRIGHT, CURVE}, new int[]{4, 4, 4});
        RecordingGLES20.draw(filters.get(0));
        // The first filter's uploaded float is 210 / 255, about 0.8235.
        assertEquals(210 / 255f, RecordingGLES20.last(1).get(0), 1e-6f);
        RecordingGLES20.draw(filters.get(1));
        assertEquals(20 / 255f, RecordingGLES20.last(1).get(0), 1e-6f);
        RecordingGLES20.draw(filters.get(2));
        // Byte 0 is red at input 0, and byte 255 * 4 is red at input 1. The latter is compared as
        // a signed byte.
        assertEquals(36, RecordingGLES20.texture.get(0));
        assertEquals((byte) 249, RecordingGLES20.texture.get(255 * 4));
    }

    @Test
    public void l5RunsItsStagesInOrderWithTheCurveThroughUnsortedPoints() {
        GPUImageFilterGroup group = (GPUImageFilterGroup) FilterL5.getFilter(context);
        assertFilters(group.getFilters(), new Class<?>[]{SAT, BRIGHT, HUE, CURVE, GPUImageMultiplyBlendFilter.class},
                new int[]{0, 0, 0, 0, 0});
        RecordingGLES20.draw(group.getFilters().get(2));
        // setHue stores degrees as radians, so 113 degrees is uploaded as about 1.9722.
        assertEquals(Math.toRadians(113), RecordingGLES20.last(1).get(0), 1e-6f);
        RecordingGLES20.draw(group.getFilters().get(3));
        // The red points come as 0, 211, 100, 255: the curve passes through each of them.
        assertEquals(0, RecordingGLES20.texture.get(0));
        // Byte 100 * 4 is red at step 100, masked to read it unsigned.
        assertEquals(120, RecordingGLES20.texture.get(100 * 4) & 0xff);
        assertEquals(255, RecordingGLES20.texture.get(211 * 4) & 0xff);
        // Byte 211 * 4 + 1 is the green channel at step 211.
        assertEquals(255, RecordingGLES20.texture.get(211 * 4 + 1) & 0xff);
        // Above 1 between 211 and 255, the curve is clamped.
        assertEquals(255, RecordingGLES20.texture.get(230 * 4) & 0xff);
        RecordingGLES20.draw(group);
    }

    @Test
    public void normalIsThePassThroughFilter() {
        GPUImageFilter filter = FilterNormal.getFilter(context);
        assertEquals(GPUImageFilter.class, filter.getClass());
        RecordingGLES20.draw(filter);
        // The plain filter is not zoned, so its fragment source is recorded unchanged, with no
        // zoneMain wrapping.
        assertEquals(GPUImageFilter.NO_FILTER_FRAGMENT_SHADER, RecordingGLES20.sources.get(1));
    }
}
