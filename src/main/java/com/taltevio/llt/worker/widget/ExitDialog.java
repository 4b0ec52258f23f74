/*
 * A title-less yes/no dialog whose message, button texts and button callbacks can be supplied
 * before or after it is shown. Each setter stores its value in a field and calls initText, which
 * copies the texts onto the views only once onCreate has inflated the layout and found them.
 * onCreate ends with its own initText call, so values set before the first show still appear. The
 * click handlers read the listener fields at click time and call nothing else, so any dismissing
 * of the dialog is up to the listener.
 */
package com.taltevio.llt.worker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.taltevio.llt.worker.R;

/**
 * Confirm/cancel dialog. Texts and listeners may be set before or after show(); the listeners are
 * read when a button is clicked.
 */
public class ExitDialog extends Dialog {

    private TextView message;
    private Button yes, no;
    private String messageStr, yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_dialog);
        message = (TextView) findViewById(R.id.message);
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button clicked before its listener is set does nothing.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
        // Applies any texts that were set before the views existed.
        initText();
    }

    /**
     * Views exist only after the first show(); until then the texts wait in the fields.
     */
    private void initText() {
        // A null view means onCreate has not run yet, so the stored strings wait for the call at
        // the end of onCreate.
        if (message == null) {
            return;
        }
        // A null string leaves the text from the layout in place.
        if (messageStr != null) {
            message.setText(messageStr);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    public void setMessage(String message) {
        messageStr = message;
        initText();
    }

    /**
     * Passing a null string keeps the button's current text, and a null listener turns the button
     * into a no-op.
     */
    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        yesStr = str;
        yesOnclickListener = listener;
        initText();
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
        initText();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
