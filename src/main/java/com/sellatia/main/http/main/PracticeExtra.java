package com.sellatia.main.http.main;

import java.io.Serializable;

/**
 * What comes with the practice tree: whether the all/real/simulated topic switch is shown.
 */
public class PracticeExtra implements Serializable {
    private boolean tabShowMock1;

    public boolean isTabShowMock1() {
        return tabShowMock1;
    }
}
