/*
 * Reply wrapper narrowing getData to a list of CommonData pairs; the list stays null unless
 * something fills the field.
 */
package com.calbevik.common.model.commonlist;

import com.calbevik.common.model.PublicData;

import java.util.List;

public class CommonModel extends PublicData {
    private List<CommonData> data;

    @Override
    public List<CommonData> getData() {
        return data;
    }
}
