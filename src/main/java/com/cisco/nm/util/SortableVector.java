/*
 * Vector subclass whose subclasses supply an isLess ordering, used by an in-place recursive
 * quicksort. getSortedHashtableStringKeys copies a Hashtable's keys into the string-ordered
 * variant and sorts them.
 */
package com.cisco.nm.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Vector that can sort its elements in place using an isLess ordering.
 */

public abstract class SortableVector extends Vector {
    /**
     * Every key must be a String, or the comparator's cast fails while sorting.
     */
    public static Vector getSortedHashtableStringKeys(Hashtable hash) {
        SortableVector ev = newStringSortableVector();
        Enumeration e = hash.keys();
        while (e.hasMoreElements())
            ev.addElement(e.nextElement());
        ev.sort();
        return ev;
    }

    /**
     * Needed for quicksort algorithm semantics.
     */

    protected abstract boolean isLess(Object x, Object y);

    /**
     * Orders by String.compareTo, so "B" sorts before "a".
     */
    public static SortableVector newStringSortableVector() {
        return new SortableVector() {
            protected boolean isLess(Object x, Object y) {
                String ax = (String) x;
                String ay = (String) y;
                return ax.compareTo(ay) < 0;
            }
        };
    }

    private void quicksort(int p, int r) {
        if (p < r) {
            // The middle element is swapped to p and used as the pivot, which avoids the worst
            // case on input that is already sorted.
            int q = (p + r) / 2;

            Object x = elementAt(p);
            setElementAt(elementAt(q), p);
            setElementAt(x, q);

            // q marks the last slot holding an element less than the pivot; equal elements stay to
            // its right.
            q = p;
            for (int i = p + 1; i <= r; i++) {
                if (isLess(elementAt(i), elementAt(p))) {
                    ++q;

                    x = elementAt(q);
                    setElementAt(elementAt(i), q);
                    setElementAt(x, i);
                }
            }

            // Moves the pivot between the two partitions, e.g. [2,3,1] becomes [1,2,3] with q = 1.
            x = elementAt(p);
            setElementAt(elementAt(q), p);
            setElementAt(x, q);

            quicksort(p, q - 1);
            quicksort(q + 1, r);
        }
    }

    /**
     * Lists of zero or one element are already sorted and are skipped.
     */
    public void sort() {
        int s = size();
        if (s > 1)
            quicksort(0, size() - 1);
    }
}
