/*
 * Maps a fixed set of named looks to GPUImage filters. createFilterList pairs display names with
 * FilterType values. createFilterForType turns a type into a new filter, most of them chains built
 * by group from brightness, contrast, saturation, sepia, colour-matrix tints, tone curves and
 * vignettes. FilterAdjuster then drives the single setting of a plain sepia, contrast, brightness
 * or saturation filter from a value of 0 to 100; chained filters are left unchanged by it.
 */
package gpuimage;

import android.content.Context;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorMatrixFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.util.GPUImageOriginalFilter;

/**
 * The photo filters on offer, built from GPUImage's basic filters (colour matrices, tone curves,
 * contrast, saturation, sepia, vignette). The list's order matches the thumbnails of
 * SkyFilterAdapter and FilterActivity.
 */
public class GPUImageFilterTools {

    /**
     * The I_ and LOOKUP_ names are only labels here. Each look is built from the basic filters in
     * createFilterForType, not from lookup images.
     */
    public enum FilterType {
        ORIGINAL, I_AMARO, I_EARLYBIRD, I_HEFE, I_HUDSON, I_LORDKELVIN, I_NASHVILLE, I_LOMO, I_TOASTER, I_VALENCIA,
        TONE_CURVE, CONTRAST, I_1977, I_BRANNAN, I_SIERRA, I_SUTRO, LOOKUP_AMATORKA, I_WALDEN, I_XPROII,
        I_INKWELL, SEPIA, VIGNETTE
    }

    /**
     * Callback for passing a chosen filter to whatever applies it. Nothing in this class calls it.
     */
    public interface OnGpuImageFilterChosenListener {
        void onGpuImageFilterChosenListener(GPUImageFilter filter);
    }

    /**
     * Filter names and types, index for index.
     */
    public static class FilterList {
        public List<String> names = new ArrayList<String>();
        /**
         * addFilter appends to both lists together, which keeps them the same length. Both lists
         * are public, so editing them directly can break that pairing.
         */
        public List<FilterType> filters = new ArrayList<FilterType>();

        public void addFilter(final String name, final FilterType filter) {
            names.add(name);
            filters.add(filter);
        }
    }

    /**
     * Each call builds a fresh list of all 22 types, with ORIGINAL at index 0 and VIGNETTE at
     * index 21.
     */
    public FilterList createFilterList() {
        FilterList filters = new FilterList();
        filters.addFilter("Original", FilterType.ORIGINAL);
        filters.addFilter("Amaro", FilterType.I_AMARO);
        filters.addFilter("Earlybird", FilterType.I_EARLYBIRD);
        filters.addFilter("Hefe", FilterType.I_HEFE);
        filters.addFilter("Hudson", FilterType.I_HUDSON);
        filters.addFilter("Lord Kelvin", FilterType.I_LORDKELVIN);
        filters.addFilter("Nashville", FilterType.I_NASHVILLE);
        filters.addFilter("Lomo", FilterType.I_LOMO);
        filters.addFilter("Toaster", FilterType.I_TOASTER);
        filters.addFilter("Valencia", FilterType.I_VALENCIA);
        filters.addFilter("Tone Curve", FilterType.TONE_CURVE);
        filters.addFilter("Contrast", FilterType.CONTRAST);
        filters.addFilter("1977", FilterType.I_1977);
        filters.addFilter("Brannan", FilterType.I_BRANNAN);
        filters.addFilter("Sierra", FilterType.I_SIERRA);
        filters.addFilter("Sutro", FilterType.I_SUTRO);
        filters.addFilter("Amatorka", FilterType.LOOKUP_AMATORKA);
        filters.addFilter("Walden", FilterType.I_WALDEN);
        filters.addFilter("X-Pro II", FilterType.I_XPROII);
        filters.addFilter("Inkwell", FilterType.I_INKWELL);
        filters.addFilter("Sepia", FilterType.SEPIA);
        filters.addFilter("Vignette", FilterType.VIGNETTE);
        return filters;
    }

    /**
     * @return a new filter of the type; the original (unchanged picture) for null
     */
    public GPUImageFilter createFilterForType(final Context context, final FilterType type) {
        // A null type falls back to the unchanged picture, because switching on a null enum would
        // throw a NullPointerException.
        if (type == null) {
            return new GPUImageOriginalFilter();
        }
        switch (type) {
            case I_AMARO:
                // Amaro raises brightness by 0.05, sets contrast 1.1 and saturation 1.15, then
                // adds a vignette that darkens from 0.45 to 0.9 of the distance from the centre.
                return group(new GPUImageBrightnessFilter(0.05f), new GPUImageContrastFilter(1.1f),
                        new GPUImageSaturationFilter(1.15f), vignette(0.45f, 0.9f));
            case I_EARLYBIRD:
                return group(new GPUImageSepiaFilter(0.4f), new GPUImageContrastFilter(1.1f), vignette(0.35f, 0.85f));
            case I_HEFE:
                return group(new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f), vignette(0.4f, 0.9f));
            case I_HUDSON:
                // Hudson keeps red at 0.9, green at 1.0 and lifts blue by 1.15, so a pixel (0.5,
                // 0.5, 0.5) becomes (0.45, 0.5, 0.575), and then adds 0.05 brightness.
                return group(tint(0.9f, 1.0f, 1.15f), new GPUImageBrightnessFilter(0.05f));
            case I_LORDKELVIN:
                // Lord Kelvin uses one tone curve per channel. Mid-grey 0.5 comes out as red 0.6,
                // green 0.5 and blue 0.35, and white comes out as 1, 0.95 and 0.8, which gives a
                // warm cast.
                return curves(new float[]{0, 0.6f, 1}, new float[]{0, 0.5f, 0.95f}, new float[]{0, 0.35f, 0.8f});
            case I_NASHVILLE:
                return group(tint(1.1f, 0.95f, 1.0f), new GPUImageContrastFilter(0.9f), new GPUImageBrightnessFilter(0.05f));
            case I_LOMO:
                return group(new GPUImageContrastFilter(1.4f), new GPUImageSaturationFilter(1.2f), vignette(0.25f, 0.7f));
            case I_TOASTER:
                // Toaster's red curve starts at 0.1, so black comes out with a red lift before the
                // vignette is drawn over it.
                return group(curves(new float[]{0.1f, 0.6f, 1}, new float[]{0, 0.45f, 0.9f}, new float[]{0, 0.35f, 0.8f}),
                        vignette(0.35f, 0.85f));
            case I_VALENCIA:
                return group(new GPUImageSepiaFilter(0.25f), new GPUImageBrightnessFilter(0.05f));
            case TONE_CURVE:
                GPUImageToneCurveFilter toneCurve = new GPUImageToneCurveFilter();
                // An S-shaped curve on all channels together: 0.2 drops to 0.12 and 0.8 rises to
                // 0.88, while 0, 0.5 and 1 stay put, which raises contrast.
                toneCurve.setRgbCompositeControlPoints(points(new float[]{0, 0.2f, 0.5f, 0.8f, 1}, new float[]{0, 0.12f, 0.5f, 0.88f, 1}));
                return toneCurve;
            case CONTRAST:
                // 1.5 equals the value FilterAdjuster sets for a percentage of 37.5.
                return new GPUImageContrastFilter(1.5f);
            case I_1977:
                return group(tint(1.1f, 0.95f, 1.05f), new GPUImageBrightnessFilter(0.1f), new GPUImageContrastFilter(0.9f));
            case I_BRANNAN:
                return group(new GPUImageSepiaFilter(0.5f), new GPUImageContrastFilter(1.4f));
            case I_SIERRA:
                return group(new GPUImageSaturationFilter(0.8f), new GPUImageBrightnessFilter(0.05f),
                        new GPUImageContrastFilter(0.9f), vignette(0.4f, 0.9f));
            case I_SUTRO:
                return group(new GPUImageSaturationFilter(0.6f), new GPUImageSepiaFilter(0.3f), vignette(0.3f, 0.75f));
            case LOOKUP_AMATORKA:
                // Amatorka is also built from tone curves here. It lifts blacks to between 0.05
                // and 0.1 and pulls whites down slightly.
                return curves(new float[]{0.05f, 0.55f, 1}, new float[]{0.05f, 0.52f, 0.97f}, new float[]{0.1f, 0.48f, 0.9f});
            case I_WALDEN:
                return group(tint(1.05f, 1.05f, 0.85f), new GPUImageBrightnessFilter(0.1f));
            case I_XPROII:
                return group(curves(new float[]{0, 0.6f, 1}, new float[]{0, 0.55f, 1}, new float[]{0.1f, 0.45f, 0.9f}),
                        new GPUImageContrastFilter(1.3f), vignette(0.3f, 0.8f));
            case I_INKWELL:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                // Full-strength sepia, the same value that adjusting to 100 sets.
                return new GPUImageSepiaFilter(1.0f);
            case VIGNETTE:
                // Uses the library's default vignette settings, unlike the tuned vignettes in the
                // chains above.
                return new GPUImageVignetteFilter();
            case ORIGINAL:
            default:
                return new GPUImageOriginalFilter();
        }
    }

    /**
     * The group applies the filters in argument order, each working on the output of the one
     * before. In Amaro, for example, the vignette darkens the picture after it has already been
     * brightened.
     */
    private static GPUImageFilter group(GPUImageFilter... filters) {
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        for (GPUImageFilter filter : filters) {
            group.addFilter(filter);
        }
        return group;
    }

    /** Black vignette fading in between start and end (distance from the centre, 0..1). */
    private static GPUImageFilter vignette(float start, float end) {
        // Centre (0.5, 0.5) in texture coordinates and colour {0, 0, 0}, which is black.
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, start, end);
    }

    /** Scales red, green and blue. */
    private static GPUImageFilter tint(float red, float green, float blue) {
        // A diagonal 4×4 matrix at intensity 1.0 multiplies each channel by its own factor and
        // keeps alpha at 1. The zeros off the diagonal mean no channel mixes into another.
        return new GPUImageColorMatrixFilter(1.0f, new float[]{
                red, 0.0f, 0.0f, 0.0f,
                0.0f, green, 0.0f, 0.0f,
                0.0f, 0.0f, blue, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f
        });
    }

    /** Tone curves through the outputs for inputs 0, 0.5 and 1 of red, green and blue. */
    private static GPUImageFilter curves(float[] red, float[] green, float[] blue) {
        // Every curve shares these three input points, so red, green and blue must each supply at
        // least three outputs.
        float[] x = {0f, 0.5f, 1f};
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        filter.setRedControlPoints(points(x, red));
        filter.setGreenControlPoints(points(x, green));
        filter.setBlueControlPoints(points(x, blue));
        return filter;
    }

    /**
     * Pairs x[i] with y[i] for every index of x. y must be at least as long as x, or the indexing
     * throws.
     */
    private static PointF[] points(float[] x, float[] y) {
        PointF[] points = new PointF[x.length];
        for (int i = 0; i < x.length; i++) {
            points[i] = new PointF(x[i], y[i]);
        }
        return points;
    }

    /**
     * Tunes the filter it was made for, where that filter has one main setting.
     */
    public static class FilterAdjuster {
        /**
         * Fixed at construction. adjust sets values on this same object rather than making a new
         * filter.
         */
        private final GPUImageFilter filter;

        public FilterAdjuster(final GPUImageFilter filter) {
            this.filter = filter;
        }

        /**
         * @param percentage 0..100 over the setting's useful range; ignored for other filters
         */
        public void adjust(final int percentage) {
            // A GPUImageFilterGroup, a tone-curve filter or a null filter matches none of these
            // checks and is left unchanged. At 50, sepia becomes 0.5, contrast 2.0, brightness 0.0
            // and saturation 1.0. At 0, brightness is −1.0 and contrast 0. At 100, contrast is
            // 4.0, brightness 1.0 and saturation 2.0.
            if (filter instanceof GPUImageSepiaFilter) {
                ((GPUImageSepiaFilter) filter).setIntensity(percentage / 100f);
            } else if (filter instanceof GPUImageContrastFilter) {
                ((GPUImageContrastFilter) filter).setContrast(percentage * 4f / 100f);
            } else if (filter instanceof GPUImageBrightnessFilter) {
                ((GPUImageBrightnessFilter) filter).setBrightness(percentage * 2f / 100f - 1f);
            } else if (filter instanceof GPUImageSaturationFilter) {
                ((GPUImageSaturationFilter) filter).setSaturation(percentage * 2f / 100f);
            }
        }
    }
}
