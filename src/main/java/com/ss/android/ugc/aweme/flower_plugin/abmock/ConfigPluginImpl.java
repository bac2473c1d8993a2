/*
 * Declares this plugin's config keys by filling the inherited configMap in addConfigStub. Each key
 * gets a type, a default value and a third flag. There are four boolean keys and one int key.
 */
package com.ss.android.ugc.aweme.flower_plugin.abmock;

import com.bytedance.ies.abmock.ConfigItem;
import com.bytedance.ies.abmock.SaveConfigType;
import com.bytedance.ies.abmock.datacenter.plugin.BaseConfigPlugin;

public class ConfigPluginImpl extends BaseConfigPlugin {

    @Override
    public void addConfigStub() {
        configMap.put("async_report_sdk_init", new ConfigItem(SaveConfigType.ConfigType.BOOLEAN, true, true));
        configMap.put("gecko_ensure_init", new ConfigItem(SaveConfigType.ConfigType.BOOLEAN, false, true));
        configMap.put("lazy_init_service", new ConfigItem(SaveConfigType.ConfigType.BOOLEAN, false, true));
        configMap.put("limit_ug_shack_listener", new ConfigItem(SaveConfigType.ConfigType.BOOLEAN, false, true));
        // This is the only INT entry, with a default of 0, and the only one whose last flag is
        // false.
        configMap.put("upload_task_done_retry_time", new ConfigItem(SaveConfigType.ConfigType.INT, 0, false));
    }
}
