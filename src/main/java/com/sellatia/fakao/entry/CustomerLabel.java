/*
 * Read-only serializable label record with a type code, an id, a title, content text and a status
 * code. It has getters only, so none of the five values can be changed through this class.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class CustomerLabel implements Serializable {
    private int type;
    private int id;
    private String content;
    private String title;
    private int status;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }
}
