package com.ss.android.ugc.aweme.flowersdk

/**
 * The business version the sdk reports with its offline resources (the sdk version, as
 * VersionProviderImpl returns it).
 */
const val FlowerSdkBusinessVersion = "24.6.0.15"
