/*
 * Stand-in for the banner slider library (see bannerslider.views.BannerSlider): a banner.
 */
package s2;

public abstract class a_2 {
    public abstract String url();
}
