// Stand-in for GPUImage's soft-light blend filter (obfuscated name bo).
package jp.co.cyberagent.android.gpuimage.a;

public class bo extends bw {
}
