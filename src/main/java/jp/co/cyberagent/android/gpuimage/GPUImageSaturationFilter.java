package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * Inside the zone, 0 gives the luminance grey, 1 the colour unchanged, above 1 more saturated.
 */
public class GPUImageSaturationFilter extends GPUImageFilter {

    private int mSaturationLocation;
    private float mSaturation = 1f;

    public GPUImageSaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER,
                jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter.SATURATION_FRAGMENT_SHADER, true);
    }

    @Override
    public void onInit() {
        super.onInit();
        mSaturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(mSaturation);
    }

    public void setSaturation(final float saturation) {
        mSaturation = saturation;
        setFloat(mSaturationLocation, mSaturation);
    }
}
