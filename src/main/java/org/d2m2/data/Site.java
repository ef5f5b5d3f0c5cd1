package org.d2m2.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * A generic class representing a site
 */
public abstract class Site implements Serializable, Cloneable {
    /**
     * Required attribute in the XML. The empty-string default only holds until a value is read or
     * setName is called.
     */
    @Attribute
    protected String name = "";
    /**
     * Optional in the XML. The field starts as an empty string rather than null.
     */
    @Element(required = false)
    protected String description = "";
    @Attribute
    protected double latitude = 0.0;
    @Attribute
    protected double longitude = 0.0;
    @Attribute(required = false)
    protected Equipment equipment = null;
    @Attribute
    protected double x;
    @Attribute
    protected double y;
    @Element(required = false)
    protected SiteCategory category;
    @Element(required = false)
    protected EquipmentCategory equipmentCategory;
    /* Three null values: 1) site is not yet screened;
	                      2) site has not yet passed the first screening, so is
	                         not subject to the second screening, 3) site
	                         has passed both screening steps
	*/
    @Element(required = false)
    protected Boolean firstScreened = null;
    /**
     * isAvailable reads this only when firstScreened is true. A non-null value here with
     * firstScreened null makes the site unavailable.
     */
    @Element(required = false)
    protected Boolean secondScreened = null;
    /**
     * Null until set. The getter and setter pass the array itself, so changes made by a caller
     * reach this site.
     */
    @Element(required = false)
    protected double fixedCostFactors[] = null;

    /**
     * Returns the name of site.
     * @return the name (string) of site.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of site.
     * @param name the name (string) of site.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
	 * Returns the description of site.
	 * @return the description of site.
	 */
    public String getDescription() {
        return description;
    }

    /**
	 * Sets the description of site.
	 * @param description the description of site.
	 */
    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns the kind of equipment that develops the site.
     * @return the equipment that develops the site.
     */
    public Equipment getEquipment() {
        return equipment;
    }

    /**
     * Sets the kind of equipment that develops the site.
     * @param equipment the equipment that develops the site.
     */
    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Returns the name as stored, which is null if setName(null) was called.
        return name;
    }

    public SiteCategory getCategory() {
        return category;
    }

    public void setCategory(SiteCategory category) {
        this.category = category;
    }

    public EquipmentCategory getEquipmentCategory() {
        return equipmentCategory;
    }

    public void setEquipmentCategory(EquipmentCategory equipmentCategory) {
        this.equipmentCategory = equipmentCategory;
    }

    public Boolean getFirstScreened() {
        return firstScreened;
    }

    public void setFirstScreened(Boolean firstScreened) {
        this.firstScreened = firstScreened;
    }

    public Boolean getSecondScreened() {
        return secondScreened;
    }

    public void setSecondScreened(Boolean secondScreened) {
        this.secondScreened = secondScreened;
    }

    public double[] getFixedCostFactors() { return fixedCostFactors; }

    public void setFixedCostFactors(double[] fixedCostFactors) { this.fixedCostFactors = fixedCostFactors; }

    /**
     * True in three cases: no screening recorded; first screening passed with no second result;
     * both passed. Any false result gives false, and so does a second result without a first.
     */
    public boolean isAvailable() {
        if ((firstScreened == null && secondScreened == null)
                || (firstScreened != null && firstScreened && secondScreened == null)
                || (firstScreened != null && firstScreened && secondScreened != null && secondScreened)){
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public Site clone(){
        try {
            // Shallow copy, so equipment and both categories stay shared with the original.
            // Callers get null if cloning throws, and must check for it.
            Site s = (Site) super.clone();
            // the copy gets factors of its own
            s.fixedCostFactors = fixedCostFactors == null ? null : fixedCostFactors.clone();
            return s;
        } catch(Exception ex) {
            return null;
        }
    }
}
