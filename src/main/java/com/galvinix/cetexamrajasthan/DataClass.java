package com.galvinix.cetexamrajasthan;

/**
 * Static flags shared across screens. When premium is true, ad points call Ads.disable instead of
 * Ads.showAds.
 */
public class DataClass {
    protected static Boolean premium = false;
    protected static Boolean isItem1 = false;
}
