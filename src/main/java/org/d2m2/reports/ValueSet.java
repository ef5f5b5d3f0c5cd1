/*
 * Immutable name and value pair; it has no setters.
 */
package org.d2m2.reports;

public class ValueSet {

    private String name;
    private double value;

    public ValueSet(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }
}
