/*
 * Stand-in for jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup (CyberAgent's
 * android-gpuimage): applies its filters one after another.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    protected List<GPUImageFilter> mFilters;

    public GPUImageFilterGroup() {
        this(null);
    }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters != null ? filters : new ArrayList<GPUImageFilter>();
    }

    public void addFilter(GPUImageFilter aFilter) {
        if (aFilter == null) {
            return;
        }
        mFilters.add(aFilter);
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    @Override
    protected void onFilterPixels(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : mFilters) {
            filter.onFilterPixels(pixels, width, height);
        }
    }
}
