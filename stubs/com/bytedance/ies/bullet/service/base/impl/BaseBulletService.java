// Stand-in for the host's web/Lynx page container "Bullet" (com.bytedance.ies.bullet), which no registry serves: a service that knows its bid and finds the other services of that bid.
package com.bytedance.ies.bullet.service.base.impl;

import com.bytedance.ies.bullet.service.base.api.IBulletService;

public class BaseBulletService implements IBulletService {
    private String bid = ServiceCenter.DEFAULT_BID;

    public String getBid() {
        return bid;
    }

    /** Set by ServiceCenter when the service is bound under a bid. */
    public void setBid(String bid) {
        this.bid = bid == null ? ServiceCenter.DEFAULT_BID : bid;
    }

    public <T extends IBulletService> T getService(Class<T> clazz) {
        return ServiceCenter.instance().get(getBid(), clazz);
    }
}
