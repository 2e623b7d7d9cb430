/*
 * Wraps the library's grayscale shader as a zoned filter, so only the zone turns grey.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * The luminance grey inside the zone.
 */
public class GPUImageGrayscaleFilter extends GPUImageFilter {

    public GPUImageGrayscaleFilter() {
        super(NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter.GRAYSCALE_FRAGMENT_SHADER, true);
    }
}
