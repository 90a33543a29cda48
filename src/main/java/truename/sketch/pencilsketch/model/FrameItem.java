package truename.sketch.pencilsketch.model;

/**
 * One photo frame: its grid icon, the frame drawn over the photo and the mask that clips the photo.
 */
public class FrameItem {
    private int iconResId, frameResId, mask;

    public FrameItem(int iconResId, int frameResId, int mask) {
        this.iconResId = iconResId;
        this.frameResId = frameResId;
        this.mask = mask;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getFrameResId() {
        return frameResId;
    }

    public int getMask() {
        return mask;
    }
}
