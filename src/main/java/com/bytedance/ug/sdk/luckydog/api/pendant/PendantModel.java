/*
 * Plain holder of the two strings a pendant is set up with; both start null and change only
 * through their setters.
 */
package com.bytedance.ug.sdk.luckydog.api.pendant;

/**
 * 挂件初始化参数
 */
public class PendantModel {

    /**
     * The scene the pendant counts time for.
     */
    private String sceneId;

    /**
     * The cross token of the activity the pendant belongs to.
     */
    private String crossToken;

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getCrossToken() {
        return crossToken;
    }

    public void setCrossToken(String crossToken) {
        this.crossToken = crossToken;
    }
}
