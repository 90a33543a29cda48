// Stand-in for GPUImage's color-dodge blend filter (obfuscated name n).
package jp.co.cyberagent.android.gpuimage.a;

public class n extends bw {
}
