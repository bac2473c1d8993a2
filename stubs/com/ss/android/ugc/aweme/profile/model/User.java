// Stand-in for the host app's user model (com.ss.android.ugc.aweme.profile.model): a user's ids.
package com.ss.android.ugc.aweme.profile.model;

public class User {

    private String uid;
    private String secUid;

    public User() {
    }

    public User(String uid, String secUid) {
        this.uid = uid;
        this.secUid = secUid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSecUid() {
        return secUid;
    }

    public void setSecUid(String secUid) {
        this.secUid = secUid;
    }
}
