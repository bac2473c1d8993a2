/*
 * Forwards four page lifecycle events, each keyed by schema, to the lifecycle service looked up
 * from UgServiceMgr.
 */
package com.ss.android.ugc.aweme.aweme_flower_impl.lucky

import com.bytedance.ug.sdk.luckydog.service.ILuckyDogContainerLifeCycleService
import com.bytedance.ug.sdk.service.UgServiceMgr
import com.ss.android.ugc.aweme.aweme_flower_api.lucky.ILuckyService

class LuckyServiceImpl : ILuckyService {
  override fun onPageCreate(schema: String) {
    // The service is looked up again on every call, so one registered later is picked up; with
    // none registered the event is silently dropped, and the second argument is always null.
    UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)
        ?.onPageCreated(schema, null)
  }

  override fun onPageDestroy(schema: String) {
    UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)
        ?.onPageDestroy(schema, null)
  }

  override fun onPageShow(schema: String) {
    UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)
        ?.onPageShow(schema, null)
  }

  override fun onPageHide(schema: String) {
    UgServiceMgr.get(ILuckyDogContainerLifeCycleService::class.java)
        ?.onPageHide(schema, null)
  }
}
