/*
 * Each tap opens another screen; the exam and sign screens receive a Bundle carrying one int under
 * the key type, and the rhyme and team screens receive none.
 */
package com.torrolio.jiakaomiji.fragment;

import android.os.Bundle;

import com.calbevik.common.base.BaseFragment;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.activity.KoujueActivity;
import com.torrolio.jiakaomiji.activity.SignActivity;
import com.torrolio.jiakaomiji.activity.StartExamActivity;
import com.torrolio.jiakaomiji.activity.TeamActivity;

/** Subject 1 / 4 page: mock exam, the three sign categories, rhymes and my team. */
public class SubjectFragment extends BaseFragment {

    /**
     * Set only through the constructor and used only as the type extra for the exam screen.
     */
    private final int subject;

    public SubjectFragment(int subject) {
        this.subject = subject;
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_subject;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initClick() {
        // The page's subject is sent unchanged as type, the key ExamActivity also reads with
        // getIntExtra.
        fvbi(R.id.tv_exam).setOnClickListener(v -> toClass(StartExamActivity.class, type(subject)));
        // SignActivity type: 0 禁令标志, 1 标志、标线, 2 警告标志
        fvbi(R.id.tv_sign_0).setOnClickListener(v -> toClass(SignActivity.class, type(0)));
        fvbi(R.id.tv_sign_1).setOnClickListener(v -> toClass(SignActivity.class, type(1)));
        fvbi(R.id.tv_sign_2).setOnClickListener(v -> toClass(SignActivity.class, type(2)));
        // The rhyme and team screens open without extras.
        fvbi(R.id.tv_koujue).setOnClickListener(v -> toClass(KoujueActivity.class));
        fvbi(R.id.tv_team).setOnClickListener(v -> toClass(TeamActivity.class));
    }

    /**
     * Builds a fresh Bundle per tap holding a single int.
     */
    private Bundle type(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }
}
