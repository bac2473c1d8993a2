// Stand-in for the host's experiment and config library (com.bytedance.ies.abmock), which no registry serves: base of a plugin's mock-model description; it holds nothing here.
package com.bytedance.ies.abmock.datacenter.plugin;

public class BasePluginMockModelJson {
}
