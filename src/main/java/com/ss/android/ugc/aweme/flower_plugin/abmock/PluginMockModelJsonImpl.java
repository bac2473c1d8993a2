/*
 * Subclasses BasePluginMockModelJson and adds or overrides nothing.
 */
package com.ss.android.ugc.aweme.flower_plugin.abmock;

import com.bytedance.ies.abmock.datacenter.plugin.BasePluginMockModelJson;

public class PluginMockModelJsonImpl extends BasePluginMockModelJson {
}
