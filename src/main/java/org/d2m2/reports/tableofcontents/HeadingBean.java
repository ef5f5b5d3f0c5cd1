/*
 * Holds one table-of-contents entry built by the report scriptlets: a nesting level, display text,
 * an anchor reference and a page index, all freely settable.
 */
package org.d2m2.reports.tableofcontents;

public class HeadingBean {
	/**
	 * The scriptlets use 0 for a solution, 1 for a section or site group, and 2 for an individual
	 * item.
	 */
	private int headingType;
	private String headingText;
	private String reference;
	private String pageIndex;

	public HeadingBean(int type, String text, String reference, String pageIndex) {
		this.headingType = type;
		this.headingText = text;
		this.reference = reference;
		this.pageIndex = pageIndex;
	}

	public int getHeadingType() {
		return headingType;
	}

	public String getHeadingText() {
		return headingText;
	}

	public String getReference() {
		return this.reference;
	}

	public String getPageIndex() {
		return this.pageIndex;
	}
	
	public void setHeadingType(int headingType) {
		this.headingType = headingType;
	}
	
	public void setHeadingText(String headingText) {
		this.headingText = headingText;
	}
	
	public void setReference(String reference) {
		this.reference = reference;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

}
