/*
 * Plain holder of the display options, shared as one lazily created instance. OptionDialog reads
 * it to fill its controls and writes it back on OK. The setters only store values and notify
 * nobody. A change therefore shows only where code reads the model again, as when OptionDialog
 * passes it to the active project.
 */
package org.d2m2.app.dialogs.optiondialog;

import java.awt.Color;

/**
 * The display options read by the project and its facades.
 */
public class OptionModel {

	/**
	 * Created on the first getInstance call and kept from then on.
	 */
	private static OptionModel instance;

	public static OptionModel getInstance() {
		if (instance == null)
			instance = new OptionModel();
		return instance;
	}

	/**
	 * Link labels, site labels and site categories are shown by default; sorting and confirmation
	 * start off.
	 */
	private boolean showLinkLabels = true;
	private boolean showSiteLabels = true;
	private boolean showSiteCategories = true;
	private boolean sortElements;
	private boolean confirmationEnabled;
	/**
	 * Color objects are immutable, so sharing references between the model and the dialog buttons
	 * is enough.
	 */
	private Color transportationLinkColor = Color.DARK_GRAY;
	private Color transferLinkColor = Color.BLUE;
	private Color linkLabelColor = Color.BLACK;
	private Color siteLabelColor = Color.BLACK;
	/**
	 * A translucent highlight, with alpha 80 of 255, which is about 31% opaque.
	 */
	private Color additionalLinkColor = new Color(104, 159, 219, 80);

	public boolean isShowLinkLabels() {
		return showLinkLabels;
	}

	public void setShowLinkLabels(boolean showLinkLabels) {
		this.showLinkLabels = showLinkLabels;
	}

	public boolean isShowSiteLabels() {
		return showSiteLabels;
	}

	public void setShowSiteLabels(boolean showSiteLabels) {
		this.showSiteLabels = showSiteLabels;
	}

	public boolean isShowSiteCategories() {
		return showSiteCategories;
	}

	public void setShowSiteCategories(boolean showSiteCategories) {
		this.showSiteCategories = showSiteCategories;
	}

	public boolean isSortElements() {
		return sortElements;
	}

	public void setSortElements(boolean sortElements) {
		this.sortElements = sortElements;
	}

	public boolean isConfirmationEnabled() {
		return confirmationEnabled;
	}

	public void setConfirmationEnabled(boolean confirmationEnabled) {
		this.confirmationEnabled = confirmationEnabled;
	}

	public Color getTransportationLinkColor() {
		return transportationLinkColor;
	}

	public void setTransportationLinkColor(Color transportationLinkColor) {
		this.transportationLinkColor = transportationLinkColor;
	}

	public Color getTransferLinkColor() {
		return transferLinkColor;
	}

	public void setTransferLinkColor(Color transferLinkColor) {
		this.transferLinkColor = transferLinkColor;
	}

	public Color getLinkLabelColor() {
		return linkLabelColor;
	}

	public void setLinkLabelColor(Color linkLabelColor) {
		this.linkLabelColor = linkLabelColor;
	}

	public Color getSiteLabelColor() {
		return siteLabelColor;
	}

	public void setSiteLabelColor(Color siteLabelColor) {
		this.siteLabelColor = siteLabelColor;
	}

	public Color getAdditionalLinkColor() {
		return additionalLinkColor;
	}

	public void setAdditionalLinkColor(Color additionalLinkColor) {
		this.additionalLinkColor = additionalLinkColor;
	}
}
