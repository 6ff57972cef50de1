/*
 * Asks for a star rating and then routes the user: a rating below 5 opens FeedbackDialog, and a
 * rating of 5 opens this app's Play Store listing through CommonUtils. The routing runs when OK is
 * pressed and also when a dismiss listener is registered. Cancel only closes the dialog.
 */
package com.tk.bit.bitbrowser.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.CommonUtils;
import com.tk.bit.bitface.R;

public class RateDialog extends Dialog {
    TextView titleView, detailView;
    Button cancelButton, okButton;
    RatingBar ratingBar;
    Context context;

    /**
     * Does the same as the constructor.
     */
    public static RateDialog create(Context context) {
        return new RateDialog(context);
    }

    public RateDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // The rating is a float, so 4.5 still counts as below 5 and leads to feedback;
                // only 5.0 goes to the store.
                if (ratingBar.getRating() < 5) {
                    FeedbackDialog.create(getContext()).show();
                } else {
                    CommonUtils.openAppInPlayStoreWithFlags(getContext(), getContext().getPackageName());
                }
            }
        });
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Rating changes are only logged here; OK reads the bar again when pressed.
                AppLogger.logDebug("onRatingChanged:" + rating);
            }
        });
        titleView = (TextView) findViewById(R.id.dialogTitle);
        detailView = (TextView) findViewById(R.id.dialogDetail);
        titleView.setSelected(true); // set marquee
        titleView.setText(R.string.rate_for_us);
        detailView.setText(R.string.rate_guide);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
        try {
            if (ratingBar.getRating() < 5) {
                FeedbackDialog.create(getContext()).show();
            } else {
                CommonUtils.openAppInPlayStoreWithFlags(getContext(), getContext().getPackageName());
            }
        } catch (Exception ex) {
            AppLogger.reportException(ex);
        }
    }
}
