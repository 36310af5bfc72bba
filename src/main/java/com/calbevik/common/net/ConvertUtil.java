package com.calbevik.common.net;

import android.content.Context;

import com.calbevik.common.model.PublicData;
import com.calbevik.common.util.ToastUtil;

/**
 * Unwraps a reply: its data on code 200, otherwise a toast of its message and null.
 */
public class ConvertUtil<T> {

    public ConvertUtil(Context context) {
    }

    @SuppressWarnings("unchecked")
    public T convert(PublicData response) {
        if (response.getCode() == 200) {
            return (T) response.getData();
        }
        ToastUtil.showShortToast(response.getMsg());
        return null;
    }
}
