// Stand-in for the maker's UG service registry (com.bytedance.ug.sdk.service), which no registry serves: marks a
// service that UgServiceMgr can keep.
package com.bytedance.ug.sdk.service;

public interface IUgService {
}
