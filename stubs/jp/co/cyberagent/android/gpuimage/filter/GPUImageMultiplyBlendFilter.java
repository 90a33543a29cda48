// Stand-in for GPUImage's GPUImageMultiplyBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageMultiplyBlendFilter extends GPUImageTwoInputFilter {
}
