/** Stand-in for the EasyNavigationBar bottom-bar library (not served by any reachable registry): content area above icon+text tabs that switch fragments. */
package com.next.easynavigation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    public interface OnTabClickListener {
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    private String[] titles;
    private int[] selectIcons, normalIcons;
    private List<Fragment> fragments;
    private FragmentManager fm;
    private int selectColor, normalColor;
    private OnTabClickListener listener;
    private final List<TextView> tabs = new ArrayList<>();
    private int current = -1, contentId;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] v) { titles = v; return this; }
    public EasyNavigationBar fragmentList(List<Fragment> v) { fragments = v; return this; }
    public EasyNavigationBar fragmentManager(FragmentManager v) { fm = v; return this; }
    public EasyNavigationBar selectIconItems(int[] v) { selectIcons = v; return this; }
    public EasyNavigationBar normalIconItems(int[] v) { normalIcons = v; return this; }
    // the stand-in draws no badge and does not scroll: these settings are taken and not used
    public EasyNavigationBar canScroll(boolean v) { return this; }
    public EasyNavigationBar msgPointLeft(int v) { return this; }
    public EasyNavigationBar msgPointTop(int v) { return this; }
    public EasyNavigationBar msgPointTextSize(int v) { return this; }
    public EasyNavigationBar msgPointSize(float v) { return this; }
    public EasyNavigationBar setMsgPointColor(int v) { return this; }
    /**
     * mode is accepted and ignored here, while the library uses it to choose the bar's layout,
     * such as a bar with a raised centre button.
     */
    public EasyNavigationBar mode(int v) { return this; }
    public EasyNavigationBar selectTextColor(int v) { selectColor = v; return this; }
    public EasyNavigationBar normalTextColor(int v) { normalColor = v; return this; }
    public EasyNavigationBar setOnTabClickListener(OnTabClickListener v) { listener = v; return this; }

    public EasyNavigationBar build() {
        FrameLayout content = new FrameLayout(getContext());
        content.setId(contentId = View.generateViewId());
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < titles.length; i++) {
            final int p = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> tap(p));
            row.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
        }
        select(0);
        return this;
    }

    private void tap(int p) {
        View v = tabs.get(p);
        if (p == current) {
            if (listener != null) listener.onTabReSelectEvent(v, p);
        } else if (listener == null || !listener.onTabSelectEvent(v, p)) {
            select(p);
        }
    }

    private void select(int p) {
        current = p;
        FragmentTransaction t = fm.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == p) {
                if (!f.isAdded()) t.add(contentId, f);
                t.show(f);
            } else if (f.isAdded()) {
                t.hide(f);
            }
            tabs.get(i).setTextColor(i == p ? selectColor : normalColor);
            tabs.get(i).setCompoundDrawablesWithIntrinsicBounds(0, i == p ? selectIcons[i] : normalIcons[i], 0, 0);
        }
        t.commitNow();
        for (Fragment f : fragments) if (f.isAdded()) f.setUserVisibleHint(f == fragments.get(p));
    }
}
