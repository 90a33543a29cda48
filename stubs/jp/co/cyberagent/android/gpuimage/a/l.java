// Stand-in for GPUImage's color blend filter (obfuscated name l).
package jp.co.cyberagent.android.gpuimage.a;

public class l extends bw {
}
