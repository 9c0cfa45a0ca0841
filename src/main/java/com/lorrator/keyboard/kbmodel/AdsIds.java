/*
 * Plain mutable holder of advertising configuration: string unit ids for one network, a parallel
 * set prefixed fb, and boolean switches for each network, splash ads and keyboard ads. It has no
 * logic or checks; each value moves only through its own getter and setter, or through the
 * four-argument constructor.
 */
package com.lorrator.keyboard.kbmodel;

public class AdsIds {

    /**
     * Boolean fields default to false, so every switch starts off until its setter runs.
     */
    private boolean admob_status;
    private String app_id;
    private String banner_id;
    private String interstitial_id;
    private String native_id;
    private boolean splash_ads;
    private boolean isKeyboardFB;
    private boolean isKeyboardAdmob;
    /**
     * Second banner and native ids for the fb-prefixed network, separate from fb_banner_id and
     * fb_native_id declared further down.
     */
    private String fb_banner_two;
    private String fb_native_two;

    public String getFb_banner_two() {
        return fb_banner_two;
    }

    public void setFb_banner_two(String fb_banner_two) {
        this.fb_banner_two = fb_banner_two;
    }

    public String getFb_native_two() {
        return fb_native_two;
    }

    public void setFb_native_two(String fb_native_two) {
        this.fb_native_two = fb_native_two;
    }

    /**
     * The getter keeps the field's is prefix while the setter drops it: isKeyboardAdmob() pairs
     * with setKeyboardAdmob(...).
     */
    public boolean isKeyboardAdmob() {
        return isKeyboardAdmob;
    }

    public void setKeyboardAdmob(boolean keyboardAdmob) {
        isKeyboardAdmob = keyboardAdmob;
    }

    public boolean isKeyboardFB() {
        return isKeyboardFB;
    }

    public void setKeyboardFB(boolean keyboardFB) {
        isKeyboardFB = keyboardFB;
    }

    /**
     * All six fb-prefixed string ids stay null until set, whichever constructor was used.
     */
    private String fb_app_id;
    private String fb_banner_id;
    private String fb_interstitial_id;
    private String fb_native_id;
    private boolean facebook_status;

    /**
     * Leaves every id null and every flag false; callers must use the setters to fill it.
     */
    public AdsIds() {

    }

    /**
     * Fills only the four non-prefixed ids; the six fb-prefixed ids stay null and all five flags
     * stay false.
     */
    public AdsIds(String app_id, String banner_id, String interstitial_id, String native_id) {
        this.app_id = app_id;
        this.banner_id = banner_id;
        this.interstitial_id = interstitial_id;
        this.native_id = native_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInterstitial_id() {
        return interstitial_id;
    }

    public void setInterstitial_id(String interstitial_id) {
        this.interstitial_id = interstitial_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public boolean isSplash_ads() {
        return splash_ads;
    }

    public void setSplash_ads(boolean splash_ads) {
        this.splash_ads = splash_ads;
    }

    /**
     * admob_status and facebook_status are independent, so both, one or neither may be true at
     * once.
     */
    public boolean isAdmob_status() {
        return admob_status;
    }

    public void setAdmob_status(boolean admob_status) {
        this.admob_status = admob_status;
    }

    public String getFb_app_id() {
        return fb_app_id;
    }

    public void setFb_app_id(String fb_app_id) {
        this.fb_app_id = fb_app_id;
    }

    public String getFb_banner_id() {
        return fb_banner_id;
    }

    public void setFb_banner_id(String fb_banner_id) {
        this.fb_banner_id = fb_banner_id;
    }

    public String getFb_interstitial_id() {
        return fb_interstitial_id;
    }

    public void setFb_interstitial_id(String fb_interstitial_id) {
        this.fb_interstitial_id = fb_interstitial_id;
    }

    public String getFb_native_id() {
        return fb_native_id;
    }

    public void setFb_native_id(String fb_native_id) {
        this.fb_native_id = fb_native_id;
    }

    public boolean isFacebook_status() {
        return facebook_status;
    }

    public void setFacebook_status(boolean facebook_status) {
        this.facebook_status = facebook_status;
    }
}
