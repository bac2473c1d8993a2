/*
 * Two-way outcome listener, registered with ActivityProvider.addCallback, for confirm or cancel.
 */
package com.ss.android.ugc.aweme.flowersdk.host.api

interface ActionListener {

    fun onConfirm()

    fun onCancel()

}
