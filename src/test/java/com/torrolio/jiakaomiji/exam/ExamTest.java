/*
 * Drives the mock exam end to end: StartExamActivity for subject 1, the download into the LitePal
 * bank, answering each question and checking the score and the timer. The correct answer to each
 * shown question is looked up by its text in the server's question list, so a test can choose how
 * many answers are right. Scores in the assertions match 100 times the right answers divided by
 * six, truncated.
 */
package com.torrolio.jiakaomiji.exam;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calbevik.common.CApplication;
import com.calbevik.common.util.SPUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.torrolio.jiakaomiji.AppTestBase;
import com.torrolio.jiakaomiji.R;
import com.torrolio.jiakaomiji.activity.StartExamActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamTest extends AppTestBase {

    /**
     * LitePal is initialised first because the exam stores its questions there.
     */
    private Activity exam() {
        CApplication.getInstance().initLitePal();
        Activity start = Robolectric.buildActivity(StartExamActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertTrue(shown(start).contains("100题/45分钟"));
        start.findViewById(R.id.btn_start_exam).performClick();
        Activity exam = next(start);
        // The exam view becomes visible only after the questions have loaded.
        idleUntil(() -> exam.findViewById(R.id.ll_exam).getVisibility() == View.VISIBLE);
        return exam;
    }

    private static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    private final Map<String, String> answers = new HashMap<>();

    /** Answers `count` questions, the first `right` of them correctly. */
    private void answer(Activity exam, int count, int right) {
        if (answers.isEmpty()) for (JsonElement q : server.data.getAsJsonArray("questions")) {
            answers.put(q.getAsJsonObject().get("question").getAsString(), q.getAsJsonObject().get("answer").getAsString());
        }
        int[] ids = {R.id.btn_a, R.id.btn_b, R.id.btn_c, R.id.btn_d};
        for (int i = 0; i < count; i++) {
            // Looks up the letter for the question on screen and turns it into a button index; for
            // "C" that is 'C' - 'A' = 2. Clicking any option moves on, so each pass reads the next
            // question.
            int k = answers.get(((TextView) exam.findViewById(R.id.tv_question)).getText().toString()).charAt(0) - 'A';
            // A wrong answer takes the next button round: for answer "D", index 3, (3 + 1) % 4 = 0
            // selects btn_a.
            exam.findViewById(ids[i < right ? k : (k + 1) % 4]).performClick();
        }
    }

    @Test
    public void examDownloadsStoresAndScores() {
        Activity exam = exam();
        assertTrue((boolean) SPUtils.getParam("isDownlaodData1", false));
        assertTrue(shown(exam).contains("1/6"));
        answer(exam, 6, 4);
        // Four right out of six scores 66, since 4 × 100 / 6 = 66.67 truncates to 66.
        assertTrue(shown(exam).contains("得分：66\n答对 4/6 题"));

        server.data.add("questions", new JsonArray()); // a second download would find nothing
        Activity again = exam();
        answer(again, 6, 6);
        assertTrue(shown(again).contains("得分：100\n答对 6/6 题"));
    }

    @Test
    public void resultShowsWhenTimeRunsOut() {
        Activity exam = exam();
        answer(exam, 1, 1);
        // 45 minutes less one second leaves exactly one second on the clock.
        idleFor(45 * 60 * 1000 - 1000);
        assertTrue(shown(exam).contains("剩余时间 00:01"));
        idleFor(1000);
        assertEquals(View.GONE, exam.findViewById(R.id.ll_exam).getVisibility());
        // The time-out ends the exam with one right answer out of six, so 100 / 6 = 16.67
        // truncates to 16.
        assertTrue(shown(exam).contains("得分：16\n答对 1/6 题"));
    }
}
