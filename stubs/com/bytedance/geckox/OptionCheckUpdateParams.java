// Stand-in for the maker's offline resource SDK GeckoX (com.bytedance.geckox), which no registry serves: the options of an update check; CustomValue supplies one custom parameter's value.
package com.bytedance.geckox;

public class OptionCheckUpdateParams {
    public interface CustomValue {
        Object getValue();
    }
}
