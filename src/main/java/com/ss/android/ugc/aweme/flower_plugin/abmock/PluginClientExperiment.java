/*
 * An empty class with no fields or methods.
 */
package com.ss.android.ugc.aweme.flower_plugin.abmock;

public class PluginClientExperiment {
}
