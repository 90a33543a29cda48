// Stand-in for GPUImage's plain pass-through filter (obfuscated name bl).
package jp.co.cyberagent.android.gpuimage.a;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class bl extends GPUImageFilter {
}
