package jp.co.cyberagent.android.gpuimage;

/**
 * Turns the hue inside the zone by an angle in degrees; 0 changes nothing.
 */
public class GPUImageHueFilter extends GPUImageFloatUniformFilter {

    public GPUImageHueFilter() {
        super(jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter.HUE_FRAGMENT_SHADER, "hueAdjust", 0f);
    }

    public void setHue(final float hue) {
        setValue((float) Math.toRadians(hue % 360f));
    }
}
