/*
 * Wires one submit button to a JSON POST built with Gson's JsonObject and reads the reply as a
 * bare PublicData, checking only its code and message. A code of 200 toasts success and closes the
 * screen; any other code shows the server's message and keeps the typed text for another try.
 * Transport and parse failures show a generic failure toast.
 */
package com.torrolio.jiakaomiji.activity;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ToastUtil;
import com.torrolio.jiakaomiji.R;

import okhttp3.Call;

/** Sends the typed feedback to the server; an empty text is refused. */
public class FeedbackActivity extends BaseActivity {

    private EditText etContent;

    @Override
    protected String getPlacementName() {
        // Same placement name that the about, exam and guide screens return.
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("意见反馈");
        etContent = fvbi(R.id.et_content);
    }

    @Override
    protected void setData() {
    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so input of only spaces or newlines counts as empty.
                String content = etContent.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtil.showShortToast("请输入反馈内容");
                    return;
                }
                // JsonObject escapes quotes and newlines in the text, giving a body such as
                // {"content":"hi"}.
                JsonObject body = new JsonObject();
                body.addProperty("content", content);
                HttpBuiler.postStringBuilder("https://api.driving-app.example/yg-api/app/feedback/add").content(body.toString()).build()
                        .execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Network errors and non-2xx statuses both land here with the same
                                // message.
                                ToastUtil.showShortToast("提交失败");
                            }

                            @Override
                            public void onResponse(PublicData response, int id) {
                                if (response.getCode() == 200) {
                                    ToastUtil.showShortToast("提交成功");
                                    // The screen closes only on success; other replies leave it
                                    // open with the text in place.
                                    finish();
                                } else {
                                    ToastUtil.showShortToast(response.getMsg());
                                }
                            }
                        });
            }
        });
    }
}
