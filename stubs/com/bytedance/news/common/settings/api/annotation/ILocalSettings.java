// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: a local settings interface, stored only on the device.
package com.bytedance.news.common.settings.api.annotation;

public interface ILocalSettings {
}
