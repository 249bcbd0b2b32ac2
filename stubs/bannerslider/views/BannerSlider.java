/*
 * Stand-in for the banner slider library, which is not served here: a horizontal strip that
 * shows the banners' images side by side, loaded with Picasso.
 */
package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.util.List;

import bannerslider.banners.Banner;

public class BannerSlider extends HorizontalScrollView {
    private final LinearLayout strip;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setBanners(List<Banner> banners) {
        strip.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        for (Banner banner : banners) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundColor(0xFFC5CAE9);
            strip.addView(image, new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));
            Picasso.get().load(banner.url()).into(image);
        }
    }
}
