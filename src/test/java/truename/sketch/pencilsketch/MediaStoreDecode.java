package truename.sketch.pencilsketch;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/** Robolectric answers MediaStore's getBitmap with a blank picture; this host decodes the file as a device does. */
@Implements(MediaStore.Images.Media.class)
public class MediaStoreDecode {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        }
    }
}
