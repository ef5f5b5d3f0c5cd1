package org.d2m2.components.general.model;

/**
 * Boolean value shown as a check box
 */
public class ExtraCheckBoxModel extends ExtraModel {
}
