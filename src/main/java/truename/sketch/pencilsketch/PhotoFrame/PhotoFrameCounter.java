package truename.sketch.pencilsketch.PhotoFrame;

/**
 * Counts clicks on the shape screen.
 */
public class PhotoFrameCounter {
    public static int clickCount;
}
