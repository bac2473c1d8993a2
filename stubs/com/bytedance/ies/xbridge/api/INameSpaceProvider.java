// Stand-in for XBridge's namespace provider (com.bytedance.ies.xbridge.api), which no registry serves: tells the registry which namespace a container's calls use.
package com.bytedance.ies.xbridge.api;

public interface INameSpaceProvider {
    String getNameSpace();
}
