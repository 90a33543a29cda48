// Stand-in for GPUImage's multiply blend filter (obfuscated name ax).
package jp.co.cyberagent.android.gpuimage.a;

public class ax extends bw {
}
