package truename.sketch.pencilsketch.filters;

/**
 * One tone-curve filter, read from a raw Photoshop .acv file.
 */
public class FilterItem {
    private int rawResourceId;

    public FilterItem(int rawResourceId) {
        this.rawResourceId = rawResourceId;
    }

    public int getRawResourceId() {
        return rawResourceId;
    }
}
