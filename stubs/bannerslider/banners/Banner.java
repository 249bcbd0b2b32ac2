/*
 * Stand-in for the banner slider library (see bannerslider.views.BannerSlider): a banner.
 */
package bannerslider.banners;

public abstract class Banner {
    public abstract String url();
}
