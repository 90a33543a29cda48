package truename.sketch.pencilsketch.filters;

import java.util.ArrayList;
import java.util.List;

import truename.sketch.pencilsketch.R;

/**
 * The tone-curve filters, in list order. Item 0 is the one applied on load and on reset.
 */
public class FilterRepository {
    private static FilterRepository instance;
    private List<FilterItem> filterItems = new ArrayList<>();

    private FilterRepository() {
        for (int id : new int[]{R.raw.curve1, R.raw.curve2, R.raw.curve3, R.raw.curve4})
            filterItems.add(new FilterItem(id));
    }

    public static FilterRepository getInstance() {
        if (instance == null)
            instance = new FilterRepository();
        return instance;
    }

    public List<FilterItem> getFilterItems() {
        return filterItems;
    }
}
