// Stand-in for the maker's APM service API (com.bytedance.services.apm), which no registry serves: reports states that should not happen.
package com.bytedance.services.apm.api;

public interface IEnsure {
    void reportLogException(Throwable throwable, String message);

    void ensureNotReachHere(Throwable throwable, String message);
}
