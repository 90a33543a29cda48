// Stand-in for GPUImage's GPUImageOverlayBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageOverlayBlendFilter extends GPUImageTwoInputFilter {
}
