// Stand-in for GPUImage's lighten blend filter (obfuscated name ar).
package jp.co.cyberagent.android.gpuimage.a;

public class ar extends bw {
}
