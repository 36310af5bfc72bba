package com.torrolio.jiakaomiji.fragment;

import com.torrolio.jiakaomiji.R;

/** Subject 3 page: same as subject 2 with the road-test tips. */
public class SubjectFragment3 extends SubjectFragment2 {

    @Override
    protected int setLayout() {
        return R.layout.fragment_subject3;
    }
}
