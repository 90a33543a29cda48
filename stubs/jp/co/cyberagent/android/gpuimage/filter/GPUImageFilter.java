// Stand-in for GPUImage's GPUImageFilter base class (no rendering).
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageFilter {
}
