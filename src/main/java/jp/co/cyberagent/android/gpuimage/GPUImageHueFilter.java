package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * Turns the hue inside the zone by an angle in degrees; 0 changes nothing.
 */
public class GPUImageHueFilter extends GPUImageFilter {

    private int mHueAdjustLocation;
    private float mHue = 0f;

    public GPUImageHueFilter() {
        super(NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter.HUE_FRAGMENT_SHADER, true);
    }

    @Override
    public void onInit() {
        super.onInit();
        mHueAdjustLocation = GLES20.glGetUniformLocation(getProgram(), "hueAdjust");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setHue(mHue);
    }

    public void setHue(final float hue) {
        mHue = hue;
        setFloat(mHueAdjustLocation, (float) Math.toRadians(mHue % 360f));
    }
}
