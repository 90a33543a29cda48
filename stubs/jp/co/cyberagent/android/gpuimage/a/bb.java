// Stand-in for GPUImage's overlay blend filter (obfuscated name bb).
package jp.co.cyberagent.android.gpuimage.a;

public class bb extends bw {
}
