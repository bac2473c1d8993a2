// Stand-in for the xelement Lynx components (com.bytedance.ies.xelement), which no registry serves:
// the xelement settings, built by a Builder; holds the provider of declarative video views.
package com.bytedance.ies.xelement;

import android.content.Context;

import com.bytedance.ies.xelement.video.base.DeclarativeVideoPlayBoxViewBaseImpl;

public class XElementConfigLite {
    /** Makes the view behind a declarative video element. */
    public interface DeclarativeVideoPlayBoxViewProvider {
        DeclarativeVideoPlayBoxViewBaseImpl create(Context context);
    }

    private final DeclarativeVideoPlayBoxViewProvider declarativeVideoPlayBoxViewProvider;

    private XElementConfigLite(Builder builder) {
        this.declarativeVideoPlayBoxViewProvider = builder.declarativeVideoPlayBoxViewProvider;
    }

    public static class Builder {
        private DeclarativeVideoPlayBoxViewProvider declarativeVideoPlayBoxViewProvider;

        public Builder setDeclarativeVideoPlayBoxViewProvider(DeclarativeVideoPlayBoxViewProvider provider) {
            this.declarativeVideoPlayBoxViewProvider = provider;
            return this;
        }

        public XElementConfigLite build() {
            return new XElementConfigLite(this);
        }
    }
}
