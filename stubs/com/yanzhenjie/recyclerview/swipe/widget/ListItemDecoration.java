// Stand-in for ListItemDecoration of the older yanzhenjie swipe-recyclerview (package
// com.yanzhenjie.recyclerview.swipe.widget): the divider between list rows, drawn by the served
// library's DefaultItemDecoration under the name the code imports.
package com.yanzhenjie.recyclerview.swipe.widget;

import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration;

public class ListItemDecoration extends DefaultItemDecoration {

    public ListItemDecoration(int color, int width, int height) {
        super(color, width, height);
    }
}
