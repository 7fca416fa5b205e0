/*
 * Stand-in for the androidsx rate-me dialog (com.androidsx:rate-me), which no registry here serves.
 * Only what the app calls: a dialog with the given title, colours and icon, five stars and an OK
 * button that reports the chosen rating to the listener. It opens no store and sends no e-mail.
 */
package com.androidsx.rateme;

import android.os.Parcelable;

/** Parcelable so that the dialog can keep it in its arguments. */
public interface OnRatingListener extends Parcelable {

    enum RatingAction {
        /** A rating of four or five stars. */
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        /** A rating below four stars. */
        LOW_RATING
    }

    void onRating(RatingAction action, float rating);
}
