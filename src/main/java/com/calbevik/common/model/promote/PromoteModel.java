/*
 * Reply wrapper narrowing the inherited getData to PromoteWebData, so callers need no cast.
 */
package com.calbevik.common.model.promote;

import com.calbevik.common.model.PublicData;

public class PromoteModel extends PublicData {
    private PromoteWebData data;

    @Override
    public PromoteWebData getData() {
        return data;
    }
}
