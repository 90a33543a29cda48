// Stand-in for GPUImage's GPUImageSketchFilter (no rendering).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSketchFilter extends GPUImageFilter {
}
