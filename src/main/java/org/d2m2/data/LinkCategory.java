package org.d2m2.data;

import java.awt.Color;

import org.d2m2.etc.ColorConverter;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.convert.Convert;

/**
 * The Class LinkCategory.
 */
public class LinkCategory extends Category {

	/** The line color. */
	@Element
	@Convert(ColorConverter.class)
	private Color linkColor;

	/**
	 * Instantiates a new link category.
	 */
	public LinkCategory() {
		// A new category is gray until a colour is set.
		this("", Color.GRAY);
	}

	/**
	 * Instantiates a new link category.
	 * 
	 * @param name
	 *            the name
	 * @param linkColor
	 *            the line color
	 */
	public LinkCategory(String name, Color linkColor) {
		super(name);
		// The colour is a required XML element, so it should not be null when the category is
		// saved.
		this.linkColor = linkColor;
	}

	/**
	 * Returns the line color.
	 * 
	 * @return the line color
	 */
	public Color getLinkColor() {
		return linkColor;
	}

	/**
	 * Sets the line color.
	 * 
	 * @param linkColor
	 *            the new color
	 */
	public void setLinkColor(Color linkColor) {
		this.linkColor = linkColor;
	}

}
