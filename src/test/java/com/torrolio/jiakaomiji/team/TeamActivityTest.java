/*
 * Opens TeamActivity with a saved token and team id 1, waits until the team name 阳光驾校 reaches the
 * title, then checks the member count, the leader and the two listed members. It then taps the
 * exit button, confirms with 确定 and expects three results: the activity finishes, the saved teamId
 * becomes 0, and the server's first user has teamId 0.
 */
package com.torrolio.jiakaomiji.team;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.util.SPUtils;
import com.torrolio.jiakaomiji.AppTestBase;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.activity.TeamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class TeamActivityTest extends AppTestBase {

    @Test
    public void showsTeamAndLeaves() {
        SPUtils.setParam("token", "demo-token");
        SPUtils.setParam("teamId", 1L);
        TeamActivity a = Robolectric.buildActivity(TeamActivity.class).setup().get();
        idleUntil(() -> ((TextView) a.findViewById(R.id.tv_title)).getText().toString().equals("阳光驾校"));
        assertTrue(texts(a.findViewById(R.id.tv_team_member_size)).contains("驾校总人数：3人"));
        assertEquals("驾考达人", ((TextView) a.findViewById(R.id.tv_team_leader)).getText().toString());
        RecyclerView rv = a.findViewById(R.id.rv_list);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList("小李", "游客10003"), texts(rv));

        a.findViewById(R.id.btn_exit_team).performClick();
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        idleUntil(a::isFinishing);
        // The default of 1 makes a missing key fail, so only a stored 0 passes.
        assertEquals(0L, SPUtils.getParam("teamId", 1L));
        assertEquals(0, server.data.getAsJsonArray("users").get(0).getAsJsonObject().get("teamId").getAsInt());
    }
}
