/*
 * Binds each TeamData to a ranking row, deriving the place from the row's position rather than
 * from the data.
 */
package com.torrolio.jiakaomiji.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.model.team.TeamData;

import java.util.List;

/** Ranking row: place, team name, score. */
public class TeamGradeAdapter extends BaseQuickAdapter<TeamData, BaseViewHolder> {

    public TeamGradeAdapter(List<TeamData> data) {
        super(R.layout.item_team_grade, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamData item) {
        // Ranks follow the list's order as given: position 0 shows 1 and position 2 shows 3, so
        // the list must already be sorted.
        holder.setText(R.id.tv_rank, String.valueOf(holder.getLayoutPosition() + 1))
                .setText(R.id.tv_name, item.getTeamName())
                .setText(R.id.tv_score, item.getScore());
    }
}
