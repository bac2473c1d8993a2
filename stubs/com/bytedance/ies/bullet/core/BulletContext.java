// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: what one container load knows: its context, scene, session id and schema.
package com.bytedance.ies.bullet.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.bytedance.ies.bullet.core.common.Scenes;

public class BulletContext {
    private final String sessionId;
    private Context context;
    private Scenes scene = Scenes.Card;
    private String bid;
    private SchemeContext schemeContext;

    public BulletContext(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Scenes getScene() {
        return scene;
    }

    public void setScene(Scenes scene) {
        this.scene = scene;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public SchemeContext getSchemeContext() {
        return schemeContext;
    }

    public void setSchemeContext(SchemeContext schemeContext) {
        this.schemeContext = schemeContext;
    }

    public Uri getUri() {
        return schemeContext == null ? null : schemeContext.getUri();
    }

    public Bundle getBundle() {
        return schemeContext == null ? null : schemeContext.getBundle();
    }
}
