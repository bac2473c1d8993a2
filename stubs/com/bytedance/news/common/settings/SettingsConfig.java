// Stand-in for the maker's settings framework (com.bytedance.news.common.settings), which no registry serves: how a settings manager runs: its context and the service that fetches settings.
package com.bytedance.news.common.settings;

import android.content.Context;

import com.bytedance.news.common.settings.api.RequestService;

public final class SettingsConfig {
    private final Context context;
    private final RequestService requestService;

    private SettingsConfig(Builder b) {
        this.context = b.context;
        this.requestService = b.requestService;
    }

    public Context getContext() {
        return context;
    }

    public RequestService getRequestService() {
        return requestService;
    }

    public static final class Builder {
        private Context context;
        private RequestService requestService;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder requestService(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public SettingsConfig build() {
            if (context == null) {
                throw new IllegalArgumentException("context is required");
            }
            return new SettingsConfig(this);
        }
    }
}
