package jp.co.cyberagent.android.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters in list order, each on the output of the one before, through the library's
 * group, which owns the framebuffers.
 */
public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> mFilters;
    private final jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup mGroup;

    public GPUImageFilterGroup(final List<GPUImageFilter> filters) {
        mFilters = filters;
        mGroup = new jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup(
                new ArrayList<jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter>(filters));
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    /**
     * Each framebuffer pass turns the frame upside down, so a filter at an odd place sees it
     * flipped.
     */
    public void updateEven() {
        for (int i = 0; i < mFilters.size(); i++) {
            mFilters.get(i).setEven(i % 2 == 0);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        mGroup.ifNeedInit();
    }

    @Override
    public void onDestroy() {
        mGroup.destroy();
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        mGroup.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        mGroup.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
