/*
 * Read-only serializable record with an id, a status code and a config index, all ints exposed
 * through getters only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class ExtensionBean implements Serializable {
    private int configIndex;
    private int status;
    private int id;

    public int getConfigIndex() {
        return configIndex;
    }

    public int getStatus() {
        return status;
    }

    public int getId() {
        return id;
    }
}
