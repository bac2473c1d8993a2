// Stand-in for the maker's LuckyCat campaign SDK (com.bytedance.ug.sdk.luckycat), which no registry serves: says whether a page address may be opened.
package com.bytedance.ug.sdk.luckycat.service.tiger;

public interface IAuthorityCheckService {
    boolean isInSafeAuthorityList(String scheme, String authority);
}
