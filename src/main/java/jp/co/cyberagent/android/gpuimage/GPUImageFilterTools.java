/*
 * Maps each FilterType to a new filter of this package. NO_FILTER, and any type without its own
 * case, falls to the pass-through GPUImageFilter.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;

/**
 * Makes a new filter of a type at neutral settings on each call.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NO_FILTER, BRIGHTNESS, SATURATION, HUE, CURVES, GRAYSCALE, MULTIPLY, SCREEN
    }

    public static GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        // A null type throws NullPointerException here, because a switch on an enum reads its
        // ordinal.
        switch (type) {
            case BRIGHTNESS:
                return new GPUImageBrightnessFilter();
            case SATURATION:
                return new GPUImageSaturationFilter();
            case HUE:
                return new GPUImageHueFilter();
            case CURVES:
                return new GPUImageToneCurveFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case MULTIPLY:
                return new GPUImageMultiplyBlendFilter();
            case SCREEN:
                return new GPUImageScreenBlendFilter();
            default:
                // The plain filter is not zoned and copies the frame unchanged.
                return new GPUImageFilter();
        }
    }
}
