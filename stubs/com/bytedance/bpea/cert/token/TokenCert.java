// Stand-in for the maker's privacy certificate API (com.bytedance.bpea), which no registry serves: a certificate named by a token.
package com.bytedance.bpea.cert.token;

import com.bytedance.bpea.basics.Cert;

public class TokenCert implements Cert {
    private final String token;

    private TokenCert(String token) {
        this.token = token;
    }

    public static TokenCert with(String token) {
        return new TokenCert(token);
    }

    @Override
    public String certToken() {
        return token;
    }
}
