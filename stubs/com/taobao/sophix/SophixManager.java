// Stand-in for Sophix hot fix (com.taobao.sophix): hot patching is not rebuilt; a query finds no patch.
package com.taobao.sophix;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    public void queryAndLoadNewPatch() {
    }
}
