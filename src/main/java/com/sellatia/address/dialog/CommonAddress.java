package com.sellatia.address.dialog;

import java.util.List;

/**
 * One node of the province / city / district tree; child holds the next level.
 */
public class CommonAddress {
    private int id;
    private String name;
    private String headerChar;
    private List<CommonAddress> child;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeaderChar() {
        return headerChar;
    }

    public List<CommonAddress> getChild() {
        return child;
    }
}
