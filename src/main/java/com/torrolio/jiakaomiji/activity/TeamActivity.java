/*
 * Shows the user's driving-school team and lets the user leave it. setData fetches team info using
 * the teamId saved in preferences. The reply sets the title to the team name and shows the member
 * count. It treats the first member as the leader, shown with a round avatar, and lists the rest.
 * The exit button asks for confirmation and then posts a quit request; on code 200 the saved
 * teamId is reset to 0 and the screen closes. Both requests call dissmiss on every outcome.
 */
package com.torrolio.jiakaomiji.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.dialog.PublicTextDialog;
import com.calbevik.common.model.PublicData;
import com.calbevik.common.myinterface.PublicTextDialogInterface;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.ImageLoaderManager;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.adapter.TeamMemberAdapter;
import com.torrolio.jiakaomiji.model.teaminfo.MemberList;
import com.torrolio.jiakaomiji.model.teaminfo.TeamInfo;
import com.torrolio.jiakaomiji.model.teaminfo.TeamInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class TeamActivity extends BaseActivity {

    private ImageView imgLeader;
    private TextView tvMemberSize, tvTeamLeader;
    private RecyclerView rvList;

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_team;
    }

    @Override
    protected void setView() {
        setBack();
        setTitleBg(Color.TRANSPARENT);
        tvMemberSize = fvbi(R.id.tv_team_member_size);
        tvTeamLeader = fvbi(R.id.tv_team_leader);
        imgLeader = fvbi(R.id.im_user_photo);
        rvList = fvbi(R.id.rv_list);
    }

    @Override
    protected void setData() {
        getTeamInfo();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.btn_exit_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quitting happens only through the dialog's confirm button; cancel does nothing.
                new PublicTextDialog(mContext, "提示", "请确认是否退出当前驾校", new PublicTextDialogInterface() {
                    @Override
                    public void enterClick() {
                        quitTeam();
                    }

                    @Override
                    public void cancleClick() {

                    }
                }).show();
            }
        });
        fvbi(R.id.btn_create_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        fvbi(R.id.btn_change_team).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void quitTeam() {
        // The post body is an empty string.
        HttpBuiler.postStringBuilder("https://api.driving-app.example/yg-api/validate/team/quitTeam").content("").build().execute(new GenericsCallback<PublicData>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast("获取题库失败");
                dissmiss();
            }

            @Override
            public void onResponse(PublicData response, int id) {
                // The converted value is not used; success is judged only by a code of exactly
                // 200, and any other code leaves the screen open with no message from this class.
                new ConvertUtil(mContext).convert(response);
                if (response.getCode() == 200) {
                    // Stored as a Long 0, the same value getTeamInfo falls back to, so a later
                    // visit sends id 0.
                    SPUtils.setParam("teamId", 0L);
                    ToastUtil.showShortToast("退出成功");
                    finish();
                }
                dissmiss();
            }
        });
    }

    //获取班级信息
    private void getTeamInfo() {
        Map<String, Object> map = new HashMap<>();
        // 0L is used when no team id has been saved.
        map.put("id", SPUtils.getParam("teamId", 0L));
        map.put("appId", getString(R.string.appId));
        map.put("packageName", "com.torrolio.jiakaomiji");
        map.put("pageNum", 1);
        // Only the first page of up to 100 members is requested.
        map.put("pageSize", 100);
        HttpBuiler.getBuilder("https://api.driving-app.example/yg-api/validate/team/getInfo", map).build().execute(new GenericsCallback<TeamInfoModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShortToast("获取题库失败");
                dissmiss();
            }

            @Override
            public void onResponse(TeamInfoModel response, int id) {
                TeamInfo teamInfo = (TeamInfo) new ConvertUtil(mContext).convert(response);
                // Each early return calls dissmiss itself, so it still runs when the team or its
                // member list is null.
                if (teamInfo==null){
                    dissmiss();
                    return;
                }
                //设置标题
                setTitle(teamInfo.getTeamName());
                List<MemberList> memberList = teamInfo.getBaseTeamMemberList();
                if (memberList == null) {
                    dissmiss();
                    return;
                }
                // The count is the list size; for example, 5 members gives "驾校总人数：5人".
                tvMemberSize.setText("驾校总人数：" + memberList.size() + "人");
                //获取班长
                if (memberList.size() > 0) {
                    tvTeamLeader.setText(memberList.get(0).getNickName());
                    ImageLoaderManager.loadCircleImage(mContext, memberList.get(0).getAvator(), imgLeader);
                }
                //设置排位
                if (memberList.size() > 1) {
                    List<MemberList> otherMembers = new ArrayList<>();
                    for (int i = 1; i < memberList.size(); i++) {
                        otherMembers.add(memberList.get(i));
                    }
                    TeamMemberAdapter adapter = new TeamMemberAdapter(otherMembers);
                    rvList.setLayoutManager(new LinearLayoutManager(mContext));
                    rvList.setAdapter(adapter);

                }
                dissmiss();
            }
        });
    }
}
