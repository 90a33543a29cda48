package truename.sketch.pencilsketch.filters;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Maps a 0..100 slider value onto the filter's own range: saturation 0..2, vignette start 0..1.
 * Other filters are left as they are.
 */
public class FilterAdjuster {
    private GPUImageFilter filter;

    public FilterAdjuster(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void adjust(int percentage) {
        if (filter instanceof GPUImageSaturationFilter)
            ((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0f, 2f));
        else if (filter instanceof GPUImageVignetteFilter)
            ((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0f, 1f));
    }

    // For example 50 percent of 0..2 gives 1.0, the neutral saturation.
    private float range(int percentage, float start, float end) {
        return (end - start) * percentage / 100.0f + start;
    }
}
