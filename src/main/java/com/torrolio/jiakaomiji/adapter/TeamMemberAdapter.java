/*
 * Binds each MemberList to a row: nickname as text and the avatar loaded circle-cropped through
 * Glide.
 */
package com.torrolio.jiakaomiji.adapter;

import com.calbevik.common.util.ImageLoaderManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.model.teaminfo.MemberList;

import java.util.List;

/** Team member row: avatar and nickname. */
public class TeamMemberAdapter extends BaseQuickAdapter<MemberList, BaseViewHolder> {

    public TeamMemberAdapter(List<MemberList> data) {
        super(R.layout.item_team_member, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MemberList item) {
        holder.setText(R.id.tv_name, item.getNickName());
        // Glide drops any earlier load on a recycled view, so fast scrolling does not leave a
        // stale avatar.
        ImageLoaderManager.loadCircleImage(getContext(), item.getAvator(), holder.getView(R.id.iv_avatar));
    }
}
