/*
 * Wraps the library's screen shader as a zoned two-input filter over the bitmap.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * 1 - (1 - frame)(1 - bitmap) inside the zone.
 */
public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {

    public GPUImageScreenBlendFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter.SCREEN_BLEND_FRAGMENT_SHADER, true);
    }
}
