/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
 * serves. Only what the app calls: nothing is ever requested or shown; every load reports failure.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code loads report: no ad is ever available from this stand-in. */
    public static final int ERROR_CODE_NO_FILL = 3;

    protected AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
