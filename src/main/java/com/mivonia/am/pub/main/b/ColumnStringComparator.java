/*
 * Orders String[] rows by the text in one column, in ascending String.compareTo order, with null
 * rows and absent values placed after all others.
 */
package com.mivonia.am.pub.main.b;

import java.util.Comparator;

/**
 * Sorts rows by the string in one column; missing rows and values go last.
 */
public class ColumnStringComparator implements Comparator
{
    private final int column;

    public ColumnStringComparator(int column)
    {
        this.column = column;
    }

    public int compareStrings(String[] row1, String[] row2)
    {
        if (row1 == null)
        {
            return row2 == null ? 0 : 1;
        }
        else if (row2 == null)
        {
            return -1;
        }

        // A row too short to have the column counts as a null value, so it sorts last like one.
        String l1 = row1.length > column ? row1[column] : null;
        String l2 = row2.length > column ? row2[column] : null;
        return l1 == null ? (l2 == null ? 0 : 1) : (l2 == null ? -1 : l1.compareTo(l2));
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareStrings((String[]) o1, (String[]) o2);
    }
}
