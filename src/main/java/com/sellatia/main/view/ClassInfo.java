package com.sellatia.main.view;

import java.io.Serializable;

/**
 * One of the user's classes, handed to the classroom screen as JSON.
 */
public class ClassInfo implements Serializable {
    public int classId;
    public boolean hasFirst;
    public boolean hasRad;
    public String nikeName;
    public int umiId;
    public int mockType;
}
