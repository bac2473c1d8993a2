// Stand-in for the host's router SmartRouter (com.bytedance.router), which no registry serves: a generated class that fills the router's URL-to-page map.
package com.bytedance.router;

import java.util.List;
import java.util.Map;

public interface IMappingInitializer {
    int getMapSize();

    void initInterceptorMap(Map<String, List<String>> interceptorMap);

    void init(Map<String, String> mapping);
}
