/*
 * Holds the id, name, thumbnail and banner strings for one promotion banner, each null until set.
 * The field names start with a capital letter, while the setter parameters start lowercase.
 */
package com.obvedex.winner.model;

public class PromotionBanner {
    private String PromotionBannerId;
    private String PromotionBannerName;
    private String PromotionBannerThumbnail;
    private String PromotionBannerBanner;

    public String getPromotionBannerId() {
        return PromotionBannerId;
    }

    public void setPromotionBannerId(String promotionBannerId) {
        // This works without this. only because the parameter's lowercase first letter keeps it
        // from shadowing the field. A parameter spelled exactly like the field would assign the
        // value to itself instead.
        PromotionBannerId = promotionBannerId;
    }

    public String getPromotionBannerName() {
        return PromotionBannerName;
    }

    public void setPromotionBannerName(String promotionBannerName) {
        PromotionBannerName = promotionBannerName;
    }

    public String getPromotionBannerThumbnail() {
        return PromotionBannerThumbnail;
    }

    public void setPromotionBannerThumbnail(String promotionBannerThumbnail) {
        PromotionBannerThumbnail = promotionBannerThumbnail;
    }

    public String getPromotionBannerBanner() {
        return PromotionBannerBanner;
    }

    public void setPromotionBannerBanner(String promotionBannerBanner) {
        PromotionBannerBanner = promotionBannerBanner;
    }
}
