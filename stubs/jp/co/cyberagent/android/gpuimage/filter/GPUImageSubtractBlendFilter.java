// Stand-in for GPUImage's GPUImageSubtractBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSubtractBlendFilter extends GPUImageTwoInputFilter {
}
