/*
 * Turns wired and Bluetooth headset broadcasts into headset state changes for two consumers: the
 * listeners held in listeners, and the web side, which gets a campaign.onHeadsetPlug event through
 * EventCenter. onReceive branches on the action and derives a connected flag. It then calls
 * dispatchWiredState or dispatchBluetoothState, and after that builds the event params with
 * WebPlatform. createIntentFilter supplies the two actions that onReceive handles; any other
 * action falls through the when and is ignored.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.receiver

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.bytedance.ies.xbridge.event.Event
import com.bytedance.ies.xbridge.event.EventCenter
import com.bytedance.ies.xbridge.platform.web.WebPlatform
import com.ss.android.ugc.aweme.flowersdk.bullet.api.HeadSetListener
import com.ss.android.ugc.aweme.flowersdk.bullet.api.HeadSetType
import com.ss.android.ugc.aweme.flowersdk.bullet.util.FlowerLogger

class HeadSetReceiver : BroadcastReceiver() {

    /**
     * Both dispatch methods synchronize on this list while iterating it, so any code that changes
     * it should take the same lock or iteration can fail with a ConcurrentModificationException.
     */
    private val listeners: MutableList<HeadSetListener> = ArrayList()

    override fun onReceive(context: Context?, intent: Intent?) {
        FlowerLogger.debug("HeadSetReceiver", "onReceive broadcast receiver, action=${intent?.action}")
        // The action is logged before this check through a safe call, so a null intent still
        // produces a log line with action=null.
        if (intent == null) return
        when (intent.action) {
            Intent.ACTION_HEADSET_PLUG -> {
                // A missing state extra yields -1, which the check below treats as unplugged.
                val state = intent.getIntExtra("state", -1)
                val deviceName = intent.getStringExtra("name")
                val hasMicrophone = intent.getIntExtra("microphone", -1)
                FlowerLogger.info(
                    "HeadSetReceiver",
                    "action = ACTION_HEADSET_PLUG, state=$state, device=$deviceName, hasMicrophone=$hasMicrophone"
                )

                // Only state 1 counts as plugged in: state=1 gives "in", while 0 or the -1 default
                // give "out".
                val connected = state == 1
                // Listeners are notified synchronously before the web event is queued, so they see
                // the change first.
                dispatchWiredState(connected)

                // Wired and Bluetooth changes use the same event name; only the type field tells
                // them apart.
                val params = WebPlatform().createXReadableMap(
                    mapOf(
                        "state" to if (connected) "in" else "out",
                        "type" to HeadSetType.WIRED.value
                    )
                )

                EventCenter.enqueueEvent(
                    Event(
                        "campaign.onHeadsetPlug",
                        System.currentTimeMillis(),
                        params
                    )
                )
            }

            BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                // The default is -1 when the extra is absent. Like STATE_CONNECTING or
                // STATE_DISCONNECTING, -1 matches neither branch below, so no listener call or
                // event follows.
                val state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)
                // EXTRA_DEVICE is the BluetoothDevice; it is used only in log text.
                val device = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                FlowerLogger.info(
                    "HeadSetReceiver",
                    "action = ACTION_CONNECTION_STATE_CHANGED, state=$state, device=$device"
                )
                when (state) {
                    BluetoothProfile.STATE_CONNECTED -> {
                        FlowerLogger.info("HeadSetReceiver", "BT headset connection state change, device=$device, connected")
                        dispatchBluetoothState(true)
                        // Same payload shape as the wired case, with "in" and the Bluetooth type
                        // value.
                        val params = WebPlatform().createXReadableMap(
                            mapOf(
                                "state" to "in",
                                "type" to HeadSetType.BLUETOOTH.value
                            ),
                        )
                        EventCenter.enqueueEvent(
                            Event(
                                "campaign.onHeadsetPlug",
                                System.currentTimeMillis(),
                                params
                            )
                        )
                    }

                    BluetoothProfile.STATE_DISCONNECTED -> {
                        FlowerLogger.info("HeadSetReceiver", "BT headset connection state change, device=$device, disconnected")
                        dispatchBluetoothState(false)
                        val params = WebPlatform().createXReadableMap(
                            mapOf(
                                "state" to "out",
                                "type" to HeadSetType.BLUETOOTH.value
                            )
                        )
                        EventCenter.enqueueEvent(
                            Event(
                                "campaign.onHeadsetPlug",
                                System.currentTimeMillis(),
                                params
                            )
                        )
                    }
                }
            }
        }
    }

    // Wired headset plug state changed.
    private fun dispatchWiredState(connected: Boolean) {
        synchronized(listeners) {
            // Each callback runs on the broadcast's thread while the lock is held, so a slow
            // listener delays the remaining listeners and the event enqueue that follows in
            // onReceive.
            listeners.forEach {
                it.onHeadSetChanged(connected, HeadSetType.WIRED)
            }
        }
    }

    // BT headset plug state changed.
    private fun dispatchBluetoothState(connected: Boolean) {
        synchronized(listeners) {
            listeners.forEach {
                it.onHeadSetChanged(connected, HeadSetType.BLUETOOTH)
            }
        }
    }

    companion object {
        /**
         * Register the receiver with this filter; these are exactly the two actions onReceive
         * reacts to.
         */
        fun createIntentFilter() = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }
    }

}
