/*
 * Ad placement reply: the PublicData envelope with getData() narrowed to the list of AdData.
 */
package com.calbevik.common.ad.model;

import com.calbevik.common.model.PublicData;

import java.util.List;

public class AdModel extends PublicData {
    private List<AdData> data;

    @Override
    public List<AdData> getData() {
        return data;
    }
}
