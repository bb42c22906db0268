/*
 * Holds six string settings as its callers set them. Each setter stores its argument and also
 * returns it, so a caller can assign the field and use the same value in one expression.
 */
package evsatro.nrewox.sree.core;

public class TextHolder {
    private String interId;
    private String bannerId;
    private String popupMessage;
    private String googleUrl;
    private String appWebsite;
    private String statPopup;

    /**
     * Returning the argument allows calls like id = holder.setInterId(value), which keep a local
     * copy as well.
     */
    public String setInterId(String interId) {
        this.interId = interId;
        return interId;
    }

    public String setGoogleUrl(String googleUrl) {
        this.googleUrl = googleUrl;
        return googleUrl;

    }

    public String setStatPopup(String statPopup) {
        this.statPopup = statPopup;
        return statPopup;
    }

    public String setAppWebsite(String appWebsite) {
        this.appWebsite = appWebsite;
        return appWebsite;
    }

    public String setBannerId(String bannerId) {
        this.bannerId = bannerId;
        return bannerId;
    }

    public String setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
        return popupMessage;
    }

}
