/*
 * Abstract equipment base persisted with Simple XML: a required name attribute, plus optional
 * description and category elements; toString gives the name.
 */
package org.d2m2.data;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

/**
 * A generic class representing a piece of equipment.
 */
public abstract class Equipment implements Serializable, Cloneable {
    @Attribute
    protected String name = "";
    @Element(required = false)
    protected String description = "";
    /**
     * May be null, since the constructor does not set it and it is optional in XML.
     */
    @Element(required = false)
    protected EquipmentCategory category;

    public Equipment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public EquipmentCategory getCategory() {
        return category;
    }

    public void setCategory(EquipmentCategory category) {
        this.category = category;
    }

    @Override
    public Equipment clone() {
        try {
            // super.clone makes a shallow copy, so the clone shares its category object with the
            // original; because the class is Cloneable, the catch below does not run.
            return (Equipment) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
