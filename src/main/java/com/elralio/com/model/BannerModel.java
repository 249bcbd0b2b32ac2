/*
 * Holds one banner's image URL, set once when LoginPageActivity reads the login reply.
 */
package com.elralio.com.model;

/** A banner of the home screen's slider. */
public class BannerModel {
    private final String bannerurl;

    public BannerModel(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public String getBannerurl() {
        return bannerurl;
    }
}
