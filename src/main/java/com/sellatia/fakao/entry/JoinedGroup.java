/*
 * Holds only the name of a joined group, which is read-only.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class JoinedGroup implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
