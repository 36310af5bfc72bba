/*
 * Holds all six rows in one fixed list and switches the adapter between the whole list and its
 * first four entries through setList.
 */
package com.torrolio.jiakaomiji.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torrolio.jiakaomiji.R;

import java.util.Arrays;
import java.util.List;

/** Settings rows in the fixed order MainFragment4 switches on; the last two only when logged in. */
public class SetAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private static final List<String> ROWS = Arrays.asList("用户协议", "意见反馈", "隐私政策", "关于我们", "退出登录", "注销账户");

    public SetAdapter(List<String> data) {
        super(R.layout.item_set, data);
        // Adds to the list the caller passed in, after super, so that list is modified and must be
        // mutable; it starts holding all six rows.
        data.addAll(ROWS);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_set_name, item);
    }

    public void login() {
        setList(ROWS);
    }

    public void unlogin() {
        // subList(0, 4) keeps 用户协议 through 关于我们 and drops the last two rows.
        setList(ROWS.subList(0, 4));
    }
}
