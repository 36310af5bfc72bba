/*
 * Reply wrapper narrowing the inherited getData to UpdateData, so callers need no cast.
 */
package com.calbevik.common.model;

public class UpdateModel extends PublicData {
    private UpdateData data;

    @Override
    public UpdateData getData() {
        return data;
    }
}
