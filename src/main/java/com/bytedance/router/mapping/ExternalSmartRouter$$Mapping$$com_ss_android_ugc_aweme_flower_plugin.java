/*
 * Router mapping initializer that adds nothing: getMapSize reports 0, and both init methods leave
 * the map they are given unchanged.
 */
package com.bytedance.router.mapping;

import com.bytedance.router.IMappingInitializer;

import java.util.List;
import java.util.Map;

public class ExternalSmartRouter$$Mapping$$com_ss_android_ugc_aweme_flower_plugin implements IMappingInitializer {
    public int getMapSize() {
        return 0;
    }

    public void initInterceptorMap(Map<String, List<String>> arg1) {
    }

    public void init(Map<String, String> arg1) {
    }
}
