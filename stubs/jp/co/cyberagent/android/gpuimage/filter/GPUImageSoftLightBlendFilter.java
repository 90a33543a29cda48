// Stand-in for GPUImage's GPUImageSoftLightBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
}
