/*
 * Transportation equipment carrying a list of distance-versus-cost relations and an array of
 * average fixed costs, both optional in XML.
 */
package org.d2m2.data;

import java.util.ArrayList;

import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementList;

public class TransportationEquipment extends Equipment {
    /**
     * Starts empty so addDistanceVsCostRelation works without a prior setter call; if the setter
     * stores null, that method throws NullPointerException.
     */
    @ElementList(required = false)
    protected ArrayList<DistanceVsCostRelation> distanceVsCostRelations = new ArrayList<>();
    /**
     * Stays null unless it is set or read from XML.
     */
    @ElementArray(required = false)
    protected double[] averageFixedCost = null;

    public TransportationEquipment() {
        this("");
    }

    public TransportationEquipment(String name) {
        super(name);
    }

    public ArrayList<DistanceVsCostRelation> getDistanceVsCostRelations() {
        return distanceVsCostRelations;
    }

    public void setDistanceVsCostRelations(ArrayList<DistanceVsCostRelation> distanceVsCostRelations) {
        this.distanceVsCostRelations = distanceVsCostRelations;
    }

    public void addDistanceVsCostRelation(DistanceVsCostRelation distanceVsCostRelation) {
        this.distanceVsCostRelations.add(distanceVsCostRelation);
    }

    public double[] getAverageFixedCost() {
        // Returns the stored array itself, so a caller's changes to it show up in this object.
        return averageFixedCost;
    }

    public void setAverageFixedCost(double[] averageFixedCost) {
        this.averageFixedCost = averageFixedCost;
    }
}
