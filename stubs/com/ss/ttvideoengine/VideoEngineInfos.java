// Stand-in for the TT video/audio engine (com.ss.ttvideoengine), which no registry serves:
// an info record the engine reports to its VideoEngineInfoListener; the plain engine reports none.
package com.ss.ttvideoengine;

public class VideoEngineInfos {
}
