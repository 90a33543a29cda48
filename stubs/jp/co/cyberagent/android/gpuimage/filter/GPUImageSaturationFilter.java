// Stand-in for GPUImage's GPUImageSaturationFilter: keeps its value.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    public float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    /**
     * Only stores the value; nothing is rendered.
     */
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
}
