// Stand-in for the host app's large font mode service (com.ss.ugc.aweme.large_font_mode_api.service), which no registry serves: the current font scale and view zoom.
package com.ss.ugc.aweme.large_font_mode_api.service;

public interface ILargeFontModeService {

    /** Null when the host has no font mode. */
    FontMode getFontMode();

    final class FontMode {
        private final float fontScale;
        private final float viewZoom;

        public FontMode(float fontScale, float viewZoom) {
            this.fontScale = fontScale;
            this.viewZoom = viewZoom;
        }

        public float getFontScale() {
            return fontScale;
        }

        public float getViewZoom() {
            return viewZoom;
        }
    }
}
