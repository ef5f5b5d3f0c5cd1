/*
 * Report record for one transport equipment item: a settable name plus two lists that only grow
 * through the add methods.
 */
package org.d2m2.reports;

import java.util.ArrayList;

public class EquipmentReport {

    private String name;
    /**
     * ReportManager fills this with every distance row first, then one cost row per criterion and
     * relation.
     */
    private ArrayList<TopographySet> topography = new ArrayList<TopographySet>();
    private ArrayList<ValueSet> fixedCosts = new ArrayList<ValueSet>();

    public EquipmentReport(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<TopographySet> getTopography() {
        return topography;
    }

    public void addTopography(TopographySet topographySet) {
        this.topography.add(topographySet);
    }
    
    public ArrayList<ValueSet> getFixedCosts() {
        return fixedCosts;
    }

    public void addFixedCost(ValueSet fixedCost) {
        this.fixedCosts.add(fixedCost);
    }
    
}
