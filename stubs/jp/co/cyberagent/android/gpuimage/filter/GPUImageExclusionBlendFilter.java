// Stand-in for GPUImage's GPUImageExclusionBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageExclusionBlendFilter extends GPUImageTwoInputFilter {
}
