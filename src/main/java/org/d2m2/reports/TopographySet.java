/*
 * Immutable named value tagged with an integer index; all three fields are set only by the
 * constructor.
 */
package org.d2m2.reports;

public class TopographySet {

    private String name;
    private double value;
    private int index;

    public TopographySet(String name, double value, int index) {
        this.name = name;
        this.value = value;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public int getIndex() {
        return index;
    }
}
