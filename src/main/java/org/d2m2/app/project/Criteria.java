package org.d2m2.app.project;

import java.util.ArrayList;

import org.d2m2.data.OptimizationCriterion;

/**
 * Project criteria class
 */
public class Criteria
{
    /**
     * getCriteria returns this list itself, so changes callers make to it change these criteria.
     */
    protected ArrayList<OptimizationCriterion> criteria = new ArrayList<>();   

    /**
     * Gets criteria items
     * 
     * @return ArrayList of criteria items
     */
    public ArrayList<OptimizationCriterion> getCriteria()
    {
        return criteria;
    }
    
    /**
     * Adds criterion
     * 
     * @param criterion new criterion to add
     */
    public void addCriterion(OptimizationCriterion criterion)
    {
        criteria.add(criterion);
    }
}
