// Stand-in for GPUImage's GPUImageColorBurnBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorBurnBlendFilter extends GPUImageTwoInputFilter {
}
