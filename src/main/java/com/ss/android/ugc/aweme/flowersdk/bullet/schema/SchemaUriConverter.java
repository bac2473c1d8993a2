/*
 * Turns a short link into its full schema URI through SchemaHelper; a null input returns null
 * without calling the helper.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.schema;

import android.net.Uri;

import com.ss.android.ugc.aweme.flowersdk.feature.schema_manager.SchemaHelper;

public class SchemaUriConverter {
    public static Uri toSchemaUri(Uri shortUri) {
        if (shortUri == null) {
            return null;
        }
        String shortUrl = shortUri.toString();
        return SchemaHelper.INSTANCE.getRealSchema(shortUrl);
    }
}
