/*
 * A dialog that collects feedback text and passes it to an email app. OK with non-empty text
 * dismisses the dialog and opens a chooser for a mailto intent; the subject is built from two
 * string resources and the body is the typed text. OK with empty text only shows a toast. Cancel
 * just dismisses.
 */
package com.tk.bit.bitbrowser.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tk.bit.bitbrowser.util.AnalyticsLogger;
import com.tk.bit.bitface.R;

public class FeedbackDialog extends Dialog {
    TextView titleView;
    Button cancelButton, okButton;
    EditText feedbackInput;
    Context context;

    /**
     * Does the same as the constructor; RateDialog uses it to open this dialog.
     */
    public static FeedbackDialog create(Context context) {
        return new FeedbackDialog(context);
    }

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
        // The event is logged on construction, so it counts created dialogs even when show is
        // never called.
        AnalyticsLogger.logEvent("SETTING_BIT_FEEDBACK");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        okButton = (Button) findViewById(R.id.btnOk);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the length is checked, so input of just spaces is still sent; feedbackInput
                // is assigned below, before any click can reach this code.
                if (feedbackInput.getText().toString().length() > 0) {
                    dismiss();
                    // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle
                    // email.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
                    // The subject reads as the app name, a colon and a space, then the suggestion
                    // label.
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + ": " + context.getString(R.string.setting_sugestion_feedback));
                    emailIntent.putExtra(Intent.EXTRA_TEXT, feedbackInput.getText().toString());
                    context.startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                } else {
                    Toast.makeText(context, "Empty feedback", Toast.LENGTH_SHORT).show();

                }

            }
        });
        feedbackInput = (EditText) findViewById(R.id.tvFeedback);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        titleView.setSelected(true); // set marquee
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }
}
