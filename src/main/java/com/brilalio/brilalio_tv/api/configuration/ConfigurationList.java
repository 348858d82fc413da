/*
 * Gson model for the configuration object: twenty-one string settings, each bound to one JSON key
 * by @SerializedName and exposed through a plain getter and setter with no checks or defaults.
 * Several settings come in _arabic/_english key pairs, and the rest are single keys such as
 * site_facebook, site_email and site_live_stream. Any key absent from the JSON leaves its field
 * null, and Gson skips keys that the class does not declare.
 */
package com.brilalio.brilalio_tv.api.configuration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfigurationList {

    /**
     * The Arabic and English variants are separate fields read from separate keys; nothing here
     * picks one by locale, so a caller must choose which getter to call.
     */
    @SerializedName("site_url_arabic")
    @Expose
    private String siteUrlArabic;
    @SerializedName("site_url_english")
    @Expose
    private String siteUrlEnglish;
    /**
     * The quoted key is spelled "slogn" and must stay exactly as the JSON sends it; renaming the
     * Java field alone does not change what is read.
     */
    @SerializedName("site_slogn_arabic")
    @Expose
    private String siteSlognArabic;
    @SerializedName("site_slogn_english")
    @Expose
    private String siteSlognEnglish;
    @SerializedName("site_facebook")
    @Expose
    private String siteFacebook;
    @SerializedName("site_twitter")
    @Expose
    private String siteTwitter;
    @SerializedName("site_youtube")
    @Expose
    private String siteYoutube;
    /**
     * site_url is a third key, read independently of the Arabic and English ones above; nothing
     * links the three or falls back from one to another.
     */
    @SerializedName("site_url")
    @Expose
    private String siteUrl;

    @SerializedName("site_email")
    @Expose
    private String siteEmail;
    @SerializedName("site_instagram")
    @Expose
    private String siteInstagram;
    @SerializedName("site_telegram")
    @Expose
    private String siteTelegram;
    /**
     * site_live_stream, site_live_stream_youtube and site_radio_stream are each stored exactly as
     * given, with no parsing or validation here.
     */
    @SerializedName("site_live_stream")
    @Expose
    private String siteLiveStream;
    @SerializedName("site_live_stream_youtube")
    @Expose
    private String siteLiveStreamYoutube;
    @SerializedName("site_radio_stream")
    @Expose
    private String siteRadioStream;
    /**
     * The share keys are independent of the stream keys above, so a response may fill one and
     * leave the other null.
     */
    @SerializedName("site_live_stream_share")
    @Expose
    private String siteLiveStreamShare;
    @SerializedName("site_radio_stream_share")
    @Expose
    private String siteRadioStreamShare;

    /**
     * Each platform key is its own field; a response that omits one leaves just that getter
     * returning null.
     */
    @SerializedName("site_ios_app")
    @Expose
    private String siteIosApp;

    @SerializedName("site_android_app")
    @Expose
    private String siteAndroidApp;

    /**
     * Another Arabic/English pair, handled like the URL and slogan pairs: two separate fields with
     * no fallback between them.
     */
    @SerializedName("site_frequencies_arabic")
    @Expose
    private String siteFrequenciesArabic;

    @SerializedName("site_frequencies_english")
    @Expose
    private String siteFrequenciesEnglish;


    /**
     * Stored as a String under its own key, separate from site_live_stream_youtube; neither value
     * is derived from the other here.
     */
    @SerializedName("site_live_stream_youtube_id")
    @Expose
    private String siteLiveStreamYoutubeId;


    /**
     * Getters return each field as Gson left it, null for missing keys, and setters overwrite it
     * without checks; none of them touch any other field.
     */
    public String getSiteUrlArabic() {
        return siteUrlArabic;
    }

    public void setSiteUrlArabic(String siteUrlArabic) {
        this.siteUrlArabic = siteUrlArabic;
    }

    public String getSiteUrlEnglish() {
        return siteUrlEnglish;
    }

    public void setSiteUrlEnglish(String siteUrlEnglish) {
        this.siteUrlEnglish = siteUrlEnglish;
    }

    public String getSiteSlognArabic() {
        return siteSlognArabic;
    }

    public void setSiteSlognArabic(String siteSlognArabic) {
        this.siteSlognArabic = siteSlognArabic;
    }

    public String getSiteSlognEnglish() {
        return siteSlognEnglish;
    }

    public void setSiteSlognEnglish(String siteSlognEnglish) {
        this.siteSlognEnglish = siteSlognEnglish;
    }

    public String getSiteFacebook() {
        return siteFacebook;
    }

    public void setSiteFacebook(String siteFacebook) {
        this.siteFacebook = siteFacebook;
    }

    public String getSiteTwitter() {
        return siteTwitter;
    }

    public void setSiteTwitter(String siteTwitter) {
        this.siteTwitter = siteTwitter;
    }

    public String getSiteYoutube() {
        return siteYoutube;
    }

    public void setSiteYoutube(String siteYoutube) {
        this.siteYoutube = siteYoutube;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSiteEmail() {
        return siteEmail;
    }

    public void setSiteEmail(String siteEmail) {
        this.siteEmail = siteEmail;
    }

    public String getSiteInstagram() {
        return siteInstagram;
    }

    public void setSiteInstagram(String siteInstagram) {
        this.siteInstagram = siteInstagram;
    }

    public String getSiteTelegram() {
        return siteTelegram;
    }

    public void setSiteTelegram(String siteTelegram) {
        this.siteTelegram = siteTelegram;
    }

    public String getSiteLiveStream() {
        return siteLiveStream;
    }

    public void setSiteLiveStream(String siteLiveStream) {
        this.siteLiveStream = siteLiveStream;
    }

    public String getSiteLiveStreamYoutube() {
        return siteLiveStreamYoutube;
    }

    public void setSiteLiveStreamYoutube(String siteLiveStreamYoutube) {
        this.siteLiveStreamYoutube = siteLiveStreamYoutube;
    }

    public String getSiteRadioStream() {
        return siteRadioStream;
    }

    public void setSiteRadioStream(String siteRadioStream) {
        this.siteRadioStream = siteRadioStream;
    }

    public String getSiteLiveStreamShare() {
        return siteLiveStreamShare;
    }

    public void setSiteLiveStreamShare(String siteLiveStreamShare) {
        this.siteLiveStreamShare = siteLiveStreamShare;
    }

    public String getSiteRadioStreamShare() {
        return siteRadioStreamShare;
    }

    public void setSiteRadioStreamShare(String siteRadioStreamShare) {
        this.siteRadioStreamShare = siteRadioStreamShare;
    }

    public String getSiteIosApp() {
        return siteIosApp;
    }

    public void setSiteIosApp(String siteIosApp) {
        this.siteIosApp = siteIosApp;
    }

    public String getSiteAndroidApp() {
        return siteAndroidApp;
    }

    public void setSiteAndroidApp(String siteAndroidApp) {
        this.siteAndroidApp = siteAndroidApp;
    }

    public String getSiteFrequenciesArabic() {
        return siteFrequenciesArabic;
    }

    public void setSiteFrequenciesArabic(String siteFrequenciesArabic) {
        this.siteFrequenciesArabic = siteFrequenciesArabic;
    }

    public String getSiteFrequenciesEnglish() {
        return siteFrequenciesEnglish;
    }

    public void setSiteFrequenciesEnglish(String siteFrequenciesEnglish) {
        this.siteFrequenciesEnglish = siteFrequenciesEnglish;
    }

    public String getSiteLiveStreamYoutubeId() {
        return siteLiveStreamYoutubeId;
    }

    public void setSiteLiveStreamYoutubeId(String siteLiveStreamYoutubeId) {
        this.siteLiveStreamYoutubeId = siteLiveStreamYoutubeId;
    }
}
