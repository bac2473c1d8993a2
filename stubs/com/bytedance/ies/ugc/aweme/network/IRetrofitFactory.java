// Stand-in for the host's network factory service (com.bytedance.ies.ugc.aweme.network), which no
// registry serves: makes Retrofit clients of the network stand-in for a base URL.
package com.bytedance.ies.ugc.aweme.network;

import com.bytedance.retrofit2.Retrofit;

public interface IRetrofitFactory {

    Retrofit.Builder createBuilder(String baseUrl);

    Retrofit create(String baseUrl);

    /** The host's implementation, bound in ServiceManager by the host. */
    class Default implements IRetrofitFactory {
        @Override
        public Retrofit.Builder createBuilder(String baseUrl) {
            return new Retrofit.Builder().baseUrl(baseUrl);
        }

        @Override
        public Retrofit create(String baseUrl) {
            return createBuilder(baseUrl).build();
        }
    }
}
