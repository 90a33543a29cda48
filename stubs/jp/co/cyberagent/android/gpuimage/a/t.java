// Stand-in for GPUImage's difference blend filter (obfuscated name t).
package jp.co.cyberagent.android.gpuimage.a;

public class t extends bw {
}
