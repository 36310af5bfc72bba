/*
 * Update prompt on the shared text dialog layout, with its texts set from UpdateData in onCreate.
 * 更新 hands off to listener.update(). The second button ends with exit() or dismiss(), depending on
 * whether the update is forced.
 */
package com.calbevik.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbevik.common.R;
import com.calbevik.common.model.UpdateData;
import com.calbevik.common.myinterface.UpdateListener;

/**
 * New version notice: 更新 opens the download, a forced update (isForce 1) offers 退出 instead of 取消.
 */
public class UpdateDialog extends Dialog {

    private final UpdateData updateData;
    private final UpdateListener listener;

    public UpdateDialog(Context context, UpdateData updateData, UpdateListener listener) {
        super(context);
        this.updateData = updateData;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_public_text);
        // isForce must be non-null here, since comparing the Integer with 1 unboxes it.
        final boolean isForce = updateData.getIsForce() == 1;
        // A forced update cannot be closed with the back key or by touching outside.
        setCancelable(!isForce);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText("发现新版本");
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(updateData.getContent());
        Button enter = findViewById(R.id.btn_dialog_enter);
        enter.setText("更新");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open here; closing it is up to the listener.
                listener.update();
            }
        });
        Button cancel = findViewById(R.id.btn_dialog_cancel);
        cancel.setText(isForce ? "退出" : "取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback in both cases.
                dismiss();
                if (isForce) {
                    listener.exit();
                } else {
                    listener.dismiss();
                }
            }
        });
    }
}
