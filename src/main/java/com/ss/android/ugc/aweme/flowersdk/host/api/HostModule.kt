/*
 * Marker supertype of the host service interfaces, such as ApiFactory and ActivityProvider, which
 * HostServiceCenter.getService looks up by class.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

interface HostModule
