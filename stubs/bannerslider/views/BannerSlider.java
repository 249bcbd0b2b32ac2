/*
 * Stand-in for the banner slider library, which is not served here: a horizontal strip that
 * shows the banners' images side by side, loaded with the app's image loader.
 */
package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import imaging.ImageLoader;
import s2.a_2;

public class BannerSlider extends HorizontalScrollView {
    private final LinearLayout strip;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setBanners(List<a_2> banners) {
        strip.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (a_2 banner : banners) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFC5CAE9);
            strip.addView(image, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            ImageLoader.get().load(banner.url()).into(image);
        }
    }
}
