/*
 * Stand-in for the banner slider library (see bannerslider.views.BannerSlider): a banner whose
 * image is at a URL.
 */
package bannerslider.banners;

public class RemoteBanner extends Banner {
    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }
}
