package jp.co.cyberagent.android.gpuimage;

/**
 * Adds brightness to r, g and b inside the zone; 0 changes nothing.
 */
public class GPUImageBrightnessFilter extends GPUImageFloatUniformFilter {

    public GPUImageBrightnessFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER,
                "brightness", 0f);
    }

    public void setBrightness(final float brightness) {
        setValue(brightness);
    }
}
