package jp.co.cyberagent.android.gpuimage;

import android.opengl.GLES20;

/**
 * A zone filter with one float setting, kept and uploaded again at each init.
 */
abstract class GPUImageFloatUniformFilter extends GPUImageFilter {

    private final String mUniformName;
    private int mUniformLocation;
    private float mValue;

    GPUImageFloatUniformFilter(final String fragmentShader, final String uniformName, final float value) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader, true);
        mUniformName = uniformName;
        mValue = value;
    }

    @Override
    public void onInit() {
        super.onInit();
        mUniformLocation = GLES20.glGetUniformLocation(getProgram(), mUniformName);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setValue(mValue);
    }

    /**
     * Before init there is no location to upload to; onInitialized uploads the value then.
     */
    void setValue(final float value) {
        mValue = value;
        if (isInitialized()) {
            setFloat(mUniformLocation, mValue);
        }
    }
}
