// Stand-in for the maker's offline resource SDK GeckoX (com.bytedance.geckox), which no registry serves: a business registers its custom check parameters and its resource root folder.
package com.bytedance.geckox.settings;

import android.content.Context;

import com.bytedance.geckox.OptionCheckUpdateParams;

import java.util.Map;

public interface IGeckoRegister {
    Map<String, OptionCheckUpdateParams.CustomValue> registerCustomParams();

    String registerRootDir(Context context);
}
