// Stand-in for GPUImage's GPUImageLightenBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageLightenBlendFilter extends GPUImageTwoInputFilter {
}
