// Stand-in for GPUImage's contrast filter (obfuscated name bh): keeps its value.
package jp.co.cyberagent.android.gpuimage.a;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class bh extends GPUImageFilter {
    public float contrast;

    public bh(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }
}
