/*
 * Builds a service at most once and then reuses it. When the "lazy_init_service" flag is off, the
 * constructor builds it right away; otherwise the first createService call does. Reads of the
 * volatile cache take no lock, and only a miss enters the synchronized block.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.core

import com.bytedance.ies.bullet.service.base.api.IBulletService
import com.bytedance.ies.bullet.service.base.impl.ServiceProvider
import com.ss.android.ugc.aweme.flowersdk.settings.FeatureFlags

/**
 * 懒加载的 ServiceProvider：首次访问时才通过 [initializer] 创建服务实例。
 *
 * @param T 服务实例类型，必须继承 [IBulletService]
 * @property initializer 提供服务实例的函数
 */
class LazyServiceProvider<T : IBulletService>(
    private val initializer: () -> T
) : ServiceProvider<T>() {

    @Volatile
    private var cachedService: T? = null

    /**
     * cachedService is declared above this block, so it is already null when this runs. Declared
     * below it, its "= null" initializer would run afterwards and wipe out the instance created
     * here.
     */
    init {
        // 如果禁用懒加载，立即初始化
        if (!FeatureFlags.isEnabled("lazy_init_service")) {
            createService()
        }
    }

    /**
     * 创建服务实例
     *
     * 使用双重检查锁定（Double-Checked Locking）实现线程安全的懒加载：
     * 1. 第一次检查：快速路径，如果已存在直接返回（无锁）
     * 2. 同步块：保证只有一个线程进入
     * 3. 第二次检查：防止在等待锁期间其他线程已经创建了实例
     * 4. 创建并赋值，确保只执行一次
     *
     * cachedService 使用 Volatile 修饰，保证可见性：线程 A 修改后，线程 B 立即可见
     *
     * ⚠️ 关键点：在同步块内赋值给 cachedService，确保只有第一个线程会创建
     */
    override fun createService(): T {
        // 第一次检查（快速路径，不加锁）
        cachedService?.let { return it }

        // 同步块，防止并发创建
        synchronized(this) {
            // 第二次检查：防止在等待锁期间其他线程已经创建了实例
            cachedService?.let { return it }

            // 通过 initializer 创建服务实例并缓存
            cachedService = initializer()
            return cachedService!!
        }
    }
}
