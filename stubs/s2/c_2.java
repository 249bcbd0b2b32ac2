/*
 * Stand-in for the banner slider library (see bannerslider.views.BannerSlider): a banner whose
 * image is at a URL.
 */
package s2;

public class c_2 extends a_2 {
    private final String url;

    public c_2(String url) {
        this.url = url;
    }

    @Override
    public String url() {
        return url;
    }
}
