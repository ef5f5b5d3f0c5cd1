/*
 * Value bean persisted with Simple XML, with the distance as an attribute and the costs as an
 * optional array. Equality compares distance with == and the costs element by element, and
 * hashCode combines the same two parts.
 */
package org.d2m2.data;

import java.io.Serializable;
import java.util.Arrays;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementArray;

/**
 * A row of an equipment's distance-cost table: the cost per unit volume of
 * each optimization criterion at a distance.
 */
public class DistanceVsCostRelation implements Serializable {
    @Attribute
    protected double distance;
    @ElementArray(required = false)
    protected double[] costs;

    /**
     * Used when reading XML; costs stays null if its element is absent.
     */
    public DistanceVsCostRelation() {
    }

    public DistanceVsCostRelation(double distance, double[] costs) {
        this.distance = distance;
        this.costs = costs;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double[] getCosts() {
        return costs;
    }

    public void setCosts(double[] costs) {
        this.costs = costs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DistanceVsCostRelation)) {
            return false;
        }
        DistanceVsCostRelation r = (DistanceVsCostRelation) o;
        // Arrays.equals treats two null cost arrays as equal.
        return distance == r.distance && Arrays.equals(costs, r.costs);
    }

    @Override
    public int hashCode() {
        return Double.hashCode(distance) * 31 + Arrays.hashCode(costs);
    }
}
