package com.torrolio.jiakaomiji.model;

import org.litepal.crud.LitePalSupport;

/**
 * One exam question of the local bank; answer is the letter of the right option (A–D).
 */
public class QuestionData extends LitePalSupport {
    private int subject;
    private String question;
    private String optionA;
    private String optionB;
    private String optionC;
    private String optionD;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getOptionA() {
        return optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public String getAnswer() {
        return answer;
    }
}
