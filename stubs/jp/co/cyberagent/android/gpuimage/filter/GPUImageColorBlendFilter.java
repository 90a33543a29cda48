// Stand-in for GPUImage's GPUImageColorBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorBlendFilter extends GPUImageTwoInputFilter {
}
