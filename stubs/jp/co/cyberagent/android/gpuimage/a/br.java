// Stand-in for GPUImage's subtract blend filter (obfuscated name br).
package jp.co.cyberagent.android.gpuimage.a;

public class br extends bw {
}
