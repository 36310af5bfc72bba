/*
 * Response wrapper whose getData returns the list of SingData held in its data field.
 */
package com.torrolio.jiakaomiji.model;

import com.calbevik.common.model.PublicData;

import java.util.List;

public class SingModel extends PublicData {
    private List<SingData> data;

    @Override
    public List<SingData> getData() {
        return data;
    }
}
