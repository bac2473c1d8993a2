// Stand-in helper for XBridge's core bridge method (com.bytedance.ies.xbridge.bridgeInterfaces), which no registry serves: holds the context provider factory that the registry hands a method, and looks objects up in it.
package com.bytedance.ies.xbridge.bridgeInterfaces;

import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;

public abstract class XBridgeMethodBase extends XBridgeMethod {
    private XContextProviderFactory contextProviderFactory;

    public XContextProviderFactory getContextProviderFactory() {
        return contextProviderFactory;
    }

    public void setProviderFactory(XContextProviderFactory providerFactory) {
        this.contextProviderFactory = providerFactory;
    }

    public <T> T provideContext(Class<T> clazz) {
        XContextProviderFactory factory = contextProviderFactory;
        return factory == null ? null : factory.provideInstance(clazz);
    }
}
