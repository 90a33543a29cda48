// Stand-in for GPUImage's exclusion blend filter (obfuscated name z).
package jp.co.cyberagent.android.gpuimage.a;

public class z extends bw {
}
