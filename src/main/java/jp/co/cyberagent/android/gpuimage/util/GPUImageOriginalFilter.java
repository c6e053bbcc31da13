package jp.co.cyberagent.android.gpuimage.util;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * 原图效果
 */
public class GPUImageOriginalFilter extends GPUImageFilter {
}
