/*
 * Stand-in for the androidsx rate-me dialog (com.androidsx:rate-me), which no registry here serves.
 * Only what the app calls: a dialog with the given title, colours and icon, five stars and an OK
 * button that reports the chosen rating to the listener. It opens no store and sends no e-mail.
 */
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * Builds a rating dialog whose settings travel through the fragment's argument Bundle: build()
 * copies the builder's colours, title, icon id and listener into it, and onCreateDialog() reads
 * them back to lay out, in code, a header, a five-star bar that moves in whole stars and an OK
 * button. An icon id of 0 leaves the header with no icon. The package name, share flag and
 * feedback address stay in the builder and never reach the Bundle. On OK the listener is read from
 * the arguments again: three stars report LOW_RATING with 3.0, four report the high action, and no
 * star chosen reports LOW_RATING with 0.0; then the dialog closes.
 */
public class RateMeDialog extends DialogFragment {

    private static final String ARG_APP_NAME = "app-name";
    private static final String ARG_HEADER_BACKGROUND = "header-background";
    private static final String ARG_BODY_BACKGROUND = "body-background";
    private static final String ARG_BODY_TEXT = "body-text";
    private static final String ARG_BUTTON_BACKGROUND = "button-background";
    private static final String ARG_BUTTON_PRESSED = "button-pressed";
    private static final String ARG_ICON = "icon";
    private static final String ARG_LISTENER = "listener";

    /** Made by {@link Builder#build()}; the system uses it to recreate the dialog. */
    public RateMeDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        Context context = getActivity();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(args.getInt(ARG_BODY_BACKGROUND));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(padding, padding, padding, padding);
        header.setBackgroundColor(args.getInt(ARG_HEADER_BACKGROUND));
        if (args.getInt(ARG_ICON) != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(args.getInt(ARG_ICON));
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density));
            iconParams.rightMargin = padding;
            header.addView(icon, iconParams);
        }
        TextView title = new TextView(context);
        title.setText(args.getString(ARG_APP_NAME));
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.addView(title);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setProgressTintList(ColorStateList.valueOf(args.getInt(ARG_BODY_TEXT)));
        LinearLayout.LayoutParams starsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        starsParams.gravity = Gravity.CENTER_HORIZONTAL;
        starsParams.topMargin = padding;
        starsParams.bottomMargin = padding;
        root.addView(ratingBar, starsParams);

        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setTextColor(Color.WHITE);
        StateListDrawable buttonBackground = new StateListDrawable();
        buttonBackground.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt(ARG_BUTTON_PRESSED)));
        buttonBackground.addState(new int[0], new ColorDrawable(args.getInt(ARG_BUTTON_BACKGROUND)));
        ok.setBackground(buttonBackground);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnRatingListener listener = args.getParcelable(ARG_LISTENER);
                if (listener != null) {
                    float rating = ratingBar.getRating();
                    listener.onRating(rating >= 4
                            ? OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_GOOGLE_PLAY
                            : OnRatingListener.RatingAction.LOW_RATING, rating);
                }
                dismiss();
            }
        });
        root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    public static class Builder {

        private final String appPackageName;
        private final String appName;
        private int headerBackgroundColor = Color.DKGRAY;
        private int bodyBackgroundColor = Color.WHITE;
        private int bodyTextColor = Color.DKGRAY;
        private int rateButtonBackgroundColor = Color.DKGRAY;
        private int rateButtonPressedBackgroundColor = Color.BLACK;
        private int appIconResId;
        private boolean showShareButton;
        private String feedbackEmail;
        private OnRatingListener onRatingListener;

        public Builder(String appPackageName, String appName) {
            this.appPackageName = appPackageName;
            this.appName = appName;
        }

        public Builder setHeaderBackgroundColor(int color) {
            headerBackgroundColor = color;
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            bodyBackgroundColor = color;
            return this;
        }

        /** Also the colour of the stars, the body's only content. */
        public Builder setBodyTextColor(int color) {
            bodyTextColor = color;
            return this;
        }

        /** Recorded only: the stand-in asks for no feedback. */
        public Builder enableFeedbackByEmail(String email) {
            feedbackEmail = email;
            return this;
        }

        public Builder showAppIcon(int appIconResId) {
            this.appIconResId = appIconResId;
            return this;
        }

        /** Recorded only: the stand-in has no share button. */
        public Builder setShowShareButton(boolean showShareButton) {
            this.showShareButton = showShareButton;
            return this;
        }

        public Builder setRateButtonBackgroundColor(int color) {
            rateButtonBackgroundColor = color;
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            rateButtonPressedBackgroundColor = color;
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener onRatingListener) {
            this.onRatingListener = onRatingListener;
            return this;
        }

        public RateMeDialog build() {
            Bundle args = new Bundle();
            args.putString(ARG_APP_NAME, appName);
            args.putInt(ARG_HEADER_BACKGROUND, headerBackgroundColor);
            args.putInt(ARG_BODY_BACKGROUND, bodyBackgroundColor);
            args.putInt(ARG_BODY_TEXT, bodyTextColor);
            args.putInt(ARG_BUTTON_BACKGROUND, rateButtonBackgroundColor);
            args.putInt(ARG_BUTTON_PRESSED, rateButtonPressedBackgroundColor);
            args.putInt(ARG_ICON, appIconResId);
            args.putParcelable(ARG_LISTENER, onRatingListener);
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
