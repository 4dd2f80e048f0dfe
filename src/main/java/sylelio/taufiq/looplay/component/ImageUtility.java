/*
 * Reads a media file's embedded picture with MediaMetadataRetriever and decodes it subsampled, so
 * that its larger side ends up near MINI_SIZE.
 */
package sylelio.taufiq.looplay.component;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class ImageUtility {

    private static final int MINI_SIZE = 128;

    /**
     * Returns the file's embedded picture scaled down to about MINI_SIZE pixels, or null when the
     * file has none or cannot be read.
     */
    public static Bitmap getMiniAlbumArt(String path) {
        byte[] picture = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            picture = retriever.getEmbeddedPicture();
        } catch (RuntimeException e) {
            // An unreadable file has no picture; the retriever is still released below.
        }
        try {
            retriever.release();
        } catch (RuntimeException | IOException e) {
            // Releasing is all that is left to do.
        }
        if (picture == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, with no pixels, so that the sample
        // size can be chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
        // E.g. 1000x800 gives 1000/128 = 7, which BitmapFactory rounds down to the power of two 4,
        // decoding 250x200; sides of 255 px or less give 1, full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MINI_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(picture, 0, picture.length, options);
    }

}
