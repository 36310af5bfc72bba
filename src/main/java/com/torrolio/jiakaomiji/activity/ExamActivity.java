/*
 * setData reads the subject from the intent, loads that subject's questions from LitePal, and
 * either starts at once or first downloads and saves a page from the server. start shuffles and
 * trims the list, showQuestion renders the current index, and each option tap scores and advances.
 * showResult ends the exam either after the last answer or when the countdown runnable reaches
 * zero. The handler and the index, right and left counters are shared by the tick and click paths,
 * all on the main thread.
 */
package com.torrolio.jiakaomiji.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calbevik.common.base.BaseActivity;
import com.calbevik.common.net.ConvertUtil;
import com.calbevik.common.net.GenericsCallback;
import com.calbevik.common.net.HttpBuiler;
import com.calbevik.common.net.JsonGenericsSerializator;
import com.calbevik.common.util.SPUtils;
import com.calbevik.common.util.ToastUtil;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.model.QuestionData;
import com.torrolio.jiakaomiji.model.QuestionModel;

import org.litepal.LitePal;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Mock exam: 100 (type 1) or 50 random questions of the subject from the local bank, downloaded
 * first when the bank is empty; 45 minutes; score = right answers × 100 / count.
 */
public class ExamActivity extends BaseActivity {

    private TextView tvTime, tvProgress, tvQuestion, tvResult;
    private View llExam;
    private final Button[] options = new Button[4];
    private List<QuestionData> questions;
    /**
     * index is the current question and right the count of correct taps; both only grow.
     */
    private int type, index, right;
    /**
     * Seconds remaining, decremented once per tick.
     */
    private int left = 45 * 60;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each tick draws the time, then decrements; at zero it ends the exam instead of rescheduling.
     * With left at 1 it shows 00:01 and becomes 0, and the next tick shows 00:00 and calls
     * showResult.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // For example left = 125 shows 剩余时间 02:05.
            tvTime.setText(String.format("剩余时间 %02d:%02d", left / 60, left % 60));
            if (left-- == 0) {
                showResult();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_exam;
    }

    @Override
    protected void setView() {
        setBack();
        setTitle("模拟考试");
        tvTime = fvbi(R.id.tv_time);
        tvProgress = fvbi(R.id.tv_progress);
        tvQuestion = fvbi(R.id.tv_question);
        tvResult = fvbi(R.id.tv_result);
        llExam = fvbi(R.id.ll_exam);
        options[0] = fvbi(R.id.btn_a);
        options[1] = fvbi(R.id.btn_b);
        options[2] = fvbi(R.id.btn_c);
        options[3] = fvbi(R.id.btn_d);
    }

    @Override
    protected void setData() {
        // Defaults to 0 when the extra is missing; the value is both the subject filter and, when
        // 1, the choice of the larger exam.
        type = getIntent().getIntExtra("type", 0);
        List<QuestionData> list = LitePal.where("subject = ?", String.valueOf(type)).find(QuestionData.class);
        // Only an empty bank triggers a download; a non-empty bank is used as is, however small.
        if (list.isEmpty()) {
            download();
        } else {
            start(list);
        }
    }

    @Override
    protected void setClick() {
        for (int i = 0; i < 4; i++) {
            // Button 0 gives A and button 3 gives D; the match against the stored answer is exact
            // and case-sensitive.
            final String letter = String.valueOf((char) ('A' + i));
            options[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (letter.equals(questions.get(index).getAnswer())) {
                        right++;
                    }
                    // Advances whether the answer was right or wrong; there is no way back to an
                    // earlier question.
                    index++;
                    showQuestion();
                }
            });
        }
    }

    private void download() {
        showDialog("提示", "题库下载中，请稍后....");
        Map<String, Object> map = new HashMap<>();
        map.put("subject", type);
        map.put("pageNum", 1);
        // A single page of 500, so a larger bank arrives only in part.
        map.put("pageSize", 500);
        HttpBuiler.getBuilder("https://api.driving-app.example/yg-api/app/driving/getQuestionList", map).build().execute(new GenericsCallback<QuestionModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure questions stay null and no exam starts.
                dissmiss();
                ToastUtil.showShortToast("获取题库失败");
            }

            @Override
            public void onResponse(QuestionModel response, int id) {
                dissmiss();
                // ConvertUtil yields null and toasts the server message when the code is not 200,
                // so nothing starts in that case.
                List<QuestionData> list = (List<QuestionData>) new ConvertUtil(mContext).convert(response);
                if (list != null && !list.isEmpty()) {
                    // Saved locally so the next visit for this subject skips the download.
                    LitePal.saveAll(list);
                    // Written after every successful download, whichever subject it was.
                    SPUtils.setParam("isDownlaodData1", true);
                    start(list);
                }
            }
        });
    }

    /**
     * Random pick of the exam's count (fewer when the bank is smaller), then the clock starts.
     */
    private void start(List<QuestionData> list) {
        Collections.shuffle(list);
        // subList is a view of the shuffled list: with 80 questions, type 1 keeps all 80 and any
        // other type keeps the first 50.
        questions = list.subList(0, Math.min(type == 1 ? 100 : 50, list.size()));
        llExam.setVisibility(View.VISIBLE);
        showQuestion();
        // Posted rather than run, so the first tick draws the time on the next pass of the main
        // loop.
        handler.post(tick);
    }

    private void showQuestion() {
        // index equal to the size means every question was answered; the check also keeps
        // questions.get in range.
        if (index == questions.size()) {
            showResult();
            return;
        }
        QuestionData q = questions.get(index);
        tvProgress.setText((index + 1) + "/" + questions.size());
        tvQuestion.setText(q.getQuestion());
        options[0].setText("A. " + q.getOptionA());
        options[1].setText("B. " + q.getOptionB());
        options[2].setText("C. " + q.getOptionC());
        options[3].setText("D. " + q.getOptionD());
    }

    private void showResult() {
        // Stops the countdown so a finished exam is not ended again by the timer.
        handler.removeCallbacks(tick);
        llExam.setVisibility(View.GONE);
        // Integer division truncates: with a 3-question bank, 2 right gives 200 / 3 = 66.
        tvResult.setText("得分：" + right * 100 / questions.size() + "\n答对 " + right + "/" + questions.size() + " 题");
        tvResult.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so it cannot touch views after the screen is gone.
        handler.removeCallbacks(tick);
    }
}
