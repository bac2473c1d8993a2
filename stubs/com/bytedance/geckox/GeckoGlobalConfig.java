// Stand-in for the maker's offline resource SDK GeckoX (com.bytedance.geckox), which no registry serves: the environments resources come from.
package com.bytedance.geckox;

public final class GeckoGlobalConfig {
    private GeckoGlobalConfig() {
    }

    public enum ENVType {
        PROD(0), BOE(1), DEV(2);

        private final int val;

        ENVType(int val) {
            this.val = val;
        }

        public int getVal() {
            return val;
        }
    }
}
