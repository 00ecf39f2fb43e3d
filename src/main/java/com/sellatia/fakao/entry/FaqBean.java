/*
 * Serializable record that carries only an int type code, readable but not settable.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class FaqBean implements Serializable {
    private int type;

    public int getType() {
        return type;
    }
}
