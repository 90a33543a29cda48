// Stand-in for GPUImage's GPUImageScreenBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageScreenBlendFilter extends GPUImageTwoInputFilter {
}
