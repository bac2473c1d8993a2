// Stand-in for the TT video/audio engine (com.ss.ttvideoengine), which no registry serves:
// told when a seek finishes.
package com.ss.ttvideoengine;

public interface SeekCompletionListener {
    void onCompletion(boolean isSuccess);
}
