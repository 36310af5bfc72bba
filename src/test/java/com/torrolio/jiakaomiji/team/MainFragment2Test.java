/*
 * Hosts MainFragment2 in a bare FragmentActivity under Robolectric and checks two things: the
 * ranking list shows rank, school name and score row by row with the highest score first, and the
 * native ad view is hidden when the ad config gives the 原生 entry status 0.
 */
package com.torrolio.jiakaomiji.team;

import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calbevik.common.CApplication;
import com.calbevik.common.ad.model.AdData;
import com.google.gson.Gson;
import com.torrolio.jiakaomiji.AppTestBase;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.fragment.MainFragment2;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MainFragment2Test extends AppTestBase {

    @Test
    public void rankingBestFirstAndNativeOff() {
        CApplication.getInstance().setAdDataList(Arrays.asList(new Gson().fromJson("[{name:'原生',status:0}]", AdData[].class)));
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment2 f = new MainFragment2();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = a.findViewById(R.id.rv_list);
        idleUntil(() -> rv.getAdapter() != null);
        // RecyclerView adds its row views only in a layout pass, so the list is measured and laid
        // out at 480×800 before its texts are read.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        assertEquals(Arrays.asList("1", "飞驰驾校", "920", "2", "阳光驾校", "860", "3", "平安驾校", "750"), texts(rv));

        f.setUserVisibleHint(true);
        assertEquals(View.GONE, a.findViewById(R.id.native_ad_view).getVisibility());
    }
}
