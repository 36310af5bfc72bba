/*
 * Response wrapper whose getData returns the list of QuestionData held in its data field.
 */
package com.torrolio.jiakaomiji.model;

import com.calbevik.common.model.PublicData;

import java.util.List;

public class QuestionModel extends PublicData {
    private List<QuestionData> data;

    @Override
    public List<QuestionData> getData() {
        return data;
    }
}
