// Stand-in for the maker's data prefetch library (com.bytedance.ies.tools.prefetch), which no registry serves: supplies the prefetch config strings (JSON).
package com.bytedance.ies.tools.prefetch;

import java.util.List;

public interface IConfigProvider {
    List<String> getConfigString();
}
