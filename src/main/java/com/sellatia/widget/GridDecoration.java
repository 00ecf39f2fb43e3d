package com.sellatia.widget;

/**
 * Grid spacing for the modules' lists: the app module's {@link com.sellatia.fakao.widget.GridDecoration}
 * under the name the module screens import.
 */
public class GridDecoration extends com.sellatia.fakao.widget.GridDecoration {

    public GridDecoration(int space, int column) {
        super(space, column);
    }
}
