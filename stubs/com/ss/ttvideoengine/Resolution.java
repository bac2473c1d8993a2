// Stand-in for the TT video/audio engine (com.ss.ttvideoengine), which no registry serves:
// a stream resolution to pick from a video model.
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh
}
