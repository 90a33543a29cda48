// Stand-in for GPUImage's tone-curve filter (obfuscated name bt): keeps the curve file's bytes.
package jp.co.cyberagent.android.gpuimage.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class bt extends GPUImageFilter {
    public byte[] curve;

    // Reads the whole tone-curve stream and closes it.
    public void a(InputStream input) {
        try (InputStream in = input) {
            curve = in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
