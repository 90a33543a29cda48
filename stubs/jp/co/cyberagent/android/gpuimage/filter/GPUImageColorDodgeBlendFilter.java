// Stand-in for GPUImage's GPUImageColorDodgeBlendFilter.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorDodgeBlendFilter extends GPUImageTwoInputFilter {
}
