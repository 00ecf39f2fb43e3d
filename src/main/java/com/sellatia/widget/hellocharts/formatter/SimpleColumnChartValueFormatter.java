package com.sellatia.widget.hellocharts.formatter;

import com.sellatia.widget.hellocharts.model.SubcolumnValue;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Writes a bar's value with a fixed number of decimal digits, e.g. 12.5 with 0 digits as "13".
 */
public class SimpleColumnChartValueFormatter {

    private final int decimalDigits;

    public SimpleColumnChartValueFormatter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    public String formatChartValue(SubcolumnValue value) {
        return new BigDecimal(Float.toString(value.getValue())).setScale(decimalDigits, RoundingMode.HALF_UP).toPlainString();
    }
}
