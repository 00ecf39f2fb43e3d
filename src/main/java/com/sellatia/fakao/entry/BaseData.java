/*
 * A generic id, content and name triple with getters only; the id reads 0 and the strings null
 * when unset.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class BaseData implements Serializable {
    private int id;
    private String content;
    private String name;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }
}
