/*
 * Value row persisted with Simple XML as three required attributes. Rows sort by capacity alone,
 * while equals and hashCode use all three fields.
 */
package org.d2m2.data;

import java.io.Serializable;
import java.util.Objects;

import org.simpleframework.xml.Attribute;

/**
 * A row of a transfer site's capacity table: the elevation and surface area
 * reached at a stored capacity.
 */
public class TopographyRelation implements Serializable, Comparable<TopographyRelation> {
    @Attribute
    protected double capacity;
    @Attribute
    protected double elevation;
    @Attribute
    protected double surfaceArea;

    public TopographyRelation() {
    }

    /**
     * The argument order puts surface area before elevation, unlike the field order.
     */
    public TopographyRelation(double capacity, double surfaceArea, double elevation) {
        this.capacity = capacity;
        this.surfaceArea = surfaceArea;
        this.elevation = elevation;
    }

    public double getCapacity() {
        return capacity;
    }

    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    public double getElevation() {
        return elevation;
    }

    public void setElevation(double elevation) {
        this.elevation = elevation;
    }

    public double getSurfaceArea() {
        return surfaceArea;
    }

    public void setSurfaceArea(double surfaceArea) {
        this.surfaceArea = surfaceArea;
    }

    @Override
    public int compareTo(TopographyRelation o) {
        // Two rows with the same capacity compare as 0 even when their elevation or area differ,
        // so a sorted set or map keeps only one of them; e.g. (100, 5, 2) and (100, 6, 3) compare
        // equal.
        return Double.compare(capacity, o.capacity);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TopographyRelation)) {
            return false;
        }
        TopographyRelation r = (TopographyRelation) o;
        return capacity == r.capacity && elevation == r.elevation && surfaceArea == r.surfaceArea;
    }

    @Override
    public int hashCode() {
        return Objects.hash(capacity, elevation, surfaceArea);
    }
}
