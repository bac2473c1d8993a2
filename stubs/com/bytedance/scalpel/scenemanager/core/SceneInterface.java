// Stand-in for the maker's scene manager (com.bytedance.scalpel), which no registry serves: a screen that names
// its scene.
package com.bytedance.scalpel.scenemanager.core;

public interface SceneInterface {
    String getSceneFullName();

    String getSceneSimpleName();
}
