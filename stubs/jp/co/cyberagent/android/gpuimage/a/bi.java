// Stand-in for GPUImage's screen blend filter (obfuscated name bi).
package jp.co.cyberagent.android.gpuimage.a;

public class bi extends bw {
}
