/*
 * Mirrors an XElement tree as plain bean-style objects with getters and setters, so a docking
 * layout can be kept outside the XML library's own types. createDockState copies the name, value,
 * attributes and children of an element recursively, and createXElement rebuilds an equivalent XML
 * tree from them in the same order.
 */
package org.d2m2.app.session;

import bibliothek.util.xml.XAttribute;
import bibliothek.util.xml.XElement;

import java.util.ArrayList;

public class DockingState {
	
	private String name;
	private String value;
	/**
	 * Kept in the order the element reports them, and createXElement adds them back in that order.
	 */
	private ArrayList<DockStateAttribute> attributes = new ArrayList<DockStateAttribute>();
	private ArrayList<DockingState> children = new ArrayList<DockingState>();
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ArrayList<DockStateAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(ArrayList<DockStateAttribute> attributes) {
		this.attributes = attributes;
	}

	public ArrayList<DockingState> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<DockingState> children) {
		this.children = children;
	}

	/**
	 * Recurses once per child element, so the depth follows the XML nesting; a leaf element yields
	 * an empty children list, not null.
	 */
	public static DockingState createDockState(XElement element) {
		DockingState dockState = new DockingState();
		
		dockState.name = element.getName();
		dockState.value = element.getValue();
		
		for(XAttribute attr: element.attributes()) {
			DockStateAttribute dsAttr = new DockStateAttribute();
			dsAttr.setName(attr.getName());
			dsAttr.setValue(attr.getValue());
			dockState.attributes.add(dsAttr);
		}
		
		for(XElement child: element.children()) {
			DockingState dsChild = DockingState.createDockState(child);
			dockState.children.add(dsChild);
		}
		
		return dockState;
	}

	/**
	 * Reads the lists directly, so attributes and children must not have been set to null.
	 */
	public static XElement createXElement(DockingState dockState) {
		XElement element = new XElement(dockState.name);
		element.setValue(dockState.value);
		
		for(DockStateAttribute dsAttr: dockState.attributes) {
			XAttribute attr = new XAttribute(dsAttr.name);
			attr.setValue(dsAttr.value);
			element.addAttribute(attr);
		}

		for(DockingState dsChild: dockState.children) {
			XElement child = DockingState.createXElement(dsChild);
			element.addElement(child);
		}

		return element;
	}
	
	/**
	 * Name and value pair that stands in for one XAttribute.
	 */
	public static class DockStateAttribute {
		
		private String name;
		private String value;
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}
}
