// Stand-in for GPUImage's GPUImageDifferenceBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageDifferenceBlendFilter extends GPUImageTwoInputFilter {
}
