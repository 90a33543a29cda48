// Stand-in for GPUImage's GPUImageToneCurveFilter: keeps the curve file's bytes.
package jp.co.cyberagent.android.gpuimage.filter;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class GPUImageToneCurveFilter extends GPUImageFilter {
    public byte[] curve;

    // Reads the whole tone-curve stream and closes it.
    public void setFromCurveFileInputStream(InputStream input) {
        try (InputStream in = input) {
            curve = in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
