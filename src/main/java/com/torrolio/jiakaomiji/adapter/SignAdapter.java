/*
 * Binds each SingData to its cell: the name as text and the url loaded through Glide into
 * img_sign.
 */
package com.torrolio.jiakaomiji.adapter;

import com.calbevik.common.util.ImageLoaderManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.model.SingData;

import java.util.List;

/** Sign grid cell: picture and name. */
public class SignAdapter extends BaseQuickAdapter<SingData, BaseViewHolder> {

    public SignAdapter(List<SingData> data) {
        super(R.layout.item_sign, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SingData item) {
        holder.setText(R.id.tv_name, item.getName());
        // Runs on every bind; Glide drops the earlier request on a recycled ImageView, so a reused
        // cell does not keep its previous picture.
        ImageLoaderManager.loadImage(getContext(), item.getUrl(), holder.getView(R.id.img_sign));
    }
}
