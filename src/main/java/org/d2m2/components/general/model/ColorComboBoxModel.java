package org.d2m2.components.general.model;

/**
 * Colour chosen among colour options, shown as swatches
 */
public class ColorComboBoxModel extends ExtraComboBoxModel {
}
