// Stand-in for the host's lucky services (com.bytedance.ug.sdk.lucky.service), which no registry serves: how strong a motion must be.
package com.bytedance.ug.sdk.lucky.service.motion;

public enum MotionLevel {
    MOTION_LEVEL_LOW, MOTION_LEVEL_MIDDLE, MOTION_LEVEL_HIGH
}
