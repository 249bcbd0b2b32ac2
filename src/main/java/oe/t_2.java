package oe;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

import imaging.ImageLoader;

/** The home screen's short names for ImageLoader: g() the loader, k(url) the request, f(view) its target. */
public class t_2 {
    private RequestCreator request;

    public static t_2 g() {
        return new t_2();
    }

    public t_2 k(String url) {
        request = ImageLoader.get().load(url);
        return this;
    }

    public void f(ImageView view) {
        request.into(view);
    }
}
