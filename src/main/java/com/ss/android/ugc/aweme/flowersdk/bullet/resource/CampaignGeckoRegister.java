/*
 * Supplies Gecko registration data: custom check-update parameters derived from a fixed version
 * string, and the resource root directory.
 */
package com.ss.android.ugc.aweme.flowersdk.bullet.resource;

import android.content.Context;

import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.annotation.GeckoRegister;
import com.bytedance.geckox.settings.IGeckoRegister;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@GeckoRegister(testAccessKey = "YOUR_TEST_ACCESS_KEY",
boeAccessKey = "YOUR_BOE_ACCESS_KEY",
prodAccessKey = "YOUR_PROD_ACCESS_KEY")
public class CampaignGeckoRegister implements IGeckoRegister {
    @Override
    public Map<String, OptionCheckUpdateParams.CustomValue> registerCustomParams() {
        Map<String, OptionCheckUpdateParams.CustomValue> dict = new HashMap<>();
        String cur = "22.0.7.22";
        // Splitting on hyphens drops any suffix after the first one.
        String[] arr = cur.split("[-]");
        if (arr[0].length() > 0) {
            String[] array = arr[0].split("[.]");

            // business version is made of the last three version parts
            if (array.length >= 4) {
                final String value = array[1] + "." + array[2] + "." + array[3];
                dict.put("business_version", () -> value);
            }
        }
        return dict;
    }

    @Override
    public String registerRootDir(Context context) {
        // An offlineX folder under the app's private files directory.
        File rootDir = new File(context.getFilesDir(), "offlineX");
        return rootDir.getAbsolutePath();
    }
}
