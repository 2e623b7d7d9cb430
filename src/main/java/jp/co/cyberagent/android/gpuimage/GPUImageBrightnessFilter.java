package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * Adds brightness to r, g and b inside the zone; 0 changes nothing.
 */
public class GPUImageBrightnessFilter extends GPUImageFilter {

    private int mBrightnessLocation;
    private float mBrightness = 0f;

    public GPUImageBrightnessFilter() {
        super(NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER, true);
    }

    @Override
    public void onInit() {
        super.onInit();
        mBrightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setBrightness(mBrightness);
    }

    public void setBrightness(final float brightness) {
        mBrightness = brightness;
        setFloat(mBrightnessLocation, mBrightness);
    }
}
