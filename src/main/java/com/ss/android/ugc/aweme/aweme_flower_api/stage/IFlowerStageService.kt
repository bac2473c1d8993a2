/*
 * Contract of the plug-in sub-service for the campaign stages: the current ones, listeners for
 * changes, and a check for the active time.
 */
package com.ss.android.ugc.aweme.aweme_flower_api.stage

import com.ss.android.ugc.aweme.aweme_flower_api.IFlowerPluginSubService

/**
 * The stages of the campaign that are on now.
 */
interface IFlowerStageService : IFlowerPluginSubService {

    enum class Stage {
        /** No stage has begun. */
        NOT_START,

        /** Warm-up. */
        RESERVE,

        /** Collecting cards. */
        CARD_COLLECTION,

        /** The Winter Olympics. */
        WINTER_OLYMPIC,

        /** New Year's Eve fireworks. */
        NEW_YEAR_EVE,

        /** Free time. */
        FREE,

        /** After the campaign. */
        ENDING
    }

    /**
     * The answer is a list, so more than one stage may be on at once.
     */
    fun getCurrentStage(): List<Stage>

    /**
     * False when the listener is already added.
     */
    fun addStageChangeListener(listener: (List<Stage>) -> Unit): Boolean

    /**
     * False when the listener was not added.
     */
    fun removeStageChangeListener(listener: (List<Stage>) -> Unit): Boolean

    fun isInActiveTime(): Boolean
}
