// Stand-in for the host's plug-in service (com.bytedance.ies.ugc.aweme.plugin.service), which no
// registry serves: tells the installed version of a plug-in package.
package com.bytedance.ies.ugc.aweme.plugin.service;

public interface IPluginService {

    int getInstalledVersion(String packageName);
}
