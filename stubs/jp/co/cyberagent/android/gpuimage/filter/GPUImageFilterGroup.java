// Stand-in for GPUImage's GPUImageFilterGroup: keeps the filters added, in order.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    public final List<GPUImageFilter> filters = new ArrayList<>();

    public void addFilter(GPUImageFilter filter) {
        filters.add(filter);
    }
}
