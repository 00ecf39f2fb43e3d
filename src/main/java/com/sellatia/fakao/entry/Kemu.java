/*
 * Holds a read-only pair: an int id and its content text.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

public class Kemu implements Serializable {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
