/*
 * Orders String[] rows by parsing one column as a float, with the largest value first.
 */
package com.mivonia.am.pub.main.b;

import java.util.Comparator;

/**
 * Sorts rows by the float value in one column, largest first.
 */
public class ColumnFloatComparator implements Comparator
{
    private final int column;

    public ColumnFloatComparator(int column)
    {
        this.column = column;
    }

    public int compareFloats(String[] row1, String[] row2)
    {
        // Column text that is not a number throws NumberFormatException.
        Float l1 = Float.valueOf(row1.length > column ? row1[column] : null);
        Float l2 = Float.valueOf(row2.length > column ? row2[column] : null);
        // The reversed order gives a descending sort: for "2.5" and "10", 10 compareTo 2.5 is
        // positive, so the 2.5 row goes after.
        return l2.compareTo(l1);
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareFloats((String[]) o1, (String[]) o2);
    }
}
