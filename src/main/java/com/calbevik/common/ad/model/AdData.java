package com.calbevik.common.ad.model;

/**
 * One ad placement from the server: status 1 means it is shown.
 */
public class AdData {
    private String name;
    private String placementId;
    private String sceneId;
    private String remark;
    private int status;

    public String getName() {
        return name;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }
}
