// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: the container service the host registers in UgServiceMgr; takes the JS bridge classes.
package com.bytedance.ug.sdk.luckycat.service;

import java.util.List;

public interface IContainerService {
    void registerXBridges(List<? extends Class<?>> bridges);
}
