// Stand-in for GPUImage's color-burn blend filter (obfuscated name m).
package jp.co.cyberagent.android.gpuimage.a;

public class m extends bw {
}
