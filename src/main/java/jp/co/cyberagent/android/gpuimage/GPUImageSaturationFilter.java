package jp.co.cyberagent.android.gpuimage;

/**
 * Inside the zone, 0 gives the luminance grey, 1 the colour unchanged, above 1 more saturated.
 */
public class GPUImageSaturationFilter extends GPUImageFloatUniformFilter {

    public GPUImageSaturationFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER,
                "saturation", 1f);
    }

    public void setSaturation(final float saturation) {
        setValue(saturation);
    }
}
