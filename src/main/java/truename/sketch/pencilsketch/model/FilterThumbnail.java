/*
 * Holds one drawable resource id, used for thumbnails and shape masks.
 */
package truename.sketch.pencilsketch.model;

public class FilterThumbnail {
    private int resourceId;

    public FilterThumbnail(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
