/*
 * Marker host module that declares no members of its own.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

interface EmptyModule : HostModule
