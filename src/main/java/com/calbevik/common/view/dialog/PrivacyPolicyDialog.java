/*
 * Fills the shared two-button text layout with the agreement text and relabels its buttons.
 * Turning off cancelling means back presses and outside taps do nothing, so the user must pick one
 * of the two buttons. The activity cast at construction is what the refusal path later finishes.
 */
package com.calbevik.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.myinterface.PrivacyPolicyInterface;

/**
 * First-run consent: 同意 hands on to the callback, 不同意 closes the screen that asked.
 */
public class PrivacyPolicyDialog extends Dialog {

    private final PrivacyPolicyInterface listener;
    private final Activity activity;

    public PrivacyPolicyDialog(Context context, PrivacyPolicyInterface listener) {
        super(context);
        this.listener = listener;
        // The context must be an activity; any other context throws ClassCastException here,
        // before the dialog is shown.
        this.activity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_public_text);
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("用户协议与隐私政策");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText("欢迎使用" + getContext().getString(R.string.app_name)
                + "！请阅读并同意《用户协议》和《隐私政策》，同意后我们才会联网并初始化各项服务。");
        Button enter = findViewById(R.id.btn_dialog_enter);
        enter.setText("同意");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closed whatever the callback does
                // next.
                dismiss();
                listener.onPrivacyPolicy();
            }
        });
        Button cancel = findViewById(R.id.btn_dialog_cancel);
        cancel.setText("不同意");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Closes the screen that created the dialog, and the listener is never called.
                activity.finish();
            }
        });
    }
}
