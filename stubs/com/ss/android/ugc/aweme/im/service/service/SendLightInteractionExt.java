// Stand-in for the host app's light interaction options (com.ss.android.ugc.aweme.im.service.service): where a light interaction came from and whether it is rate limited.
package com.ss.android.ugc.aweme.im.service.service;

public class SendLightInteractionExt {

    private final String enterMethod;
    private final String enterFrom;
    private boolean limitFreq;

    public SendLightInteractionExt(String enterMethod, String enterFrom) {
        this.enterMethod = enterMethod;
        this.enterFrom = enterFrom;
    }

    public String getEnterMethod() {
        return enterMethod;
    }

    public String getEnterFrom() {
        return enterFrom;
    }

    public boolean getLimitFreq() {
        return limitFreq;
    }

    public void setLimitFreq(boolean limitFreq) {
        this.limitFreq = limitFreq;
    }
}
