/*
 * Holds a read-only list of trace lines as plain Strings.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;
import java.util.List;

public class LogisticsDetail implements Serializable {
    private List<String> traces;

    public List<String> getTraces() {
        return traces;
    }
}
