// Stand-in for the maker's privacy certificate API (com.bytedance.bpea), which no registry serves: the certificate a sensitive call is made under.
package com.bytedance.bpea.basics;

public interface Cert {
    String certToken();
}
