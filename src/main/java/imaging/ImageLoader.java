package imaging;

import com.squareup.picasso.Picasso;

/** The app's image loader: Picasso's shared instance. */
public final class ImageLoader {
    public static Picasso get() {
        return Picasso.get();
    }

    private ImageLoader() {
    }
}
