/*
 * Two-button confirm dialog whose title and message are fixed at construction and applied in
 * onCreate, which runs on the first show.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PublicTextDialogInterface;

/**
 * A title, a message and 确定/取消; either button closes the dialog after its callback.
 */
public class PublicTextDialog extends Dialog {

    private final String title;
    private final String msg;
    private final PublicTextDialogInterface listener;

    public PublicTextDialog(Context context, String title, String msg, PublicTextDialogInterface listener) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_public_text);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(msg);
        findViewById(R.id.btn_dialog_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the callback runs with the dialog already closed and can
                // open another dialog.
                dismiss();
                // A listener must be supplied, because either click calls it directly.
                listener.enterClick();
            }
        });
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The cancel button goes to cancleClick; closing by back or by an outside touch
                // calls neither method.
                listener.cancleClick();
            }
        });
    }
}
