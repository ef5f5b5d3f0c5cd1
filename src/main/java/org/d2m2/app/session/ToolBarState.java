/*
 * Holds a toolbar's orientation and its BorderLayout constraint so that a toolbar can be put back
 * in the region where it was docked. The no-argument constructor and the setters let a stored copy
 * be rebuilt.
 */
package org.d2m2.app.session;

import java.awt.BorderLayout;

import javax.swing.JToolBar;

public class ToolBarState {

	private int orientation;
	private String direction;

	public ToolBarState() {
	}
	public ToolBarState(JToolBar t) {
		this.orientation = t.getOrientation();
		if(t.getParent().getLayout() instanceof BorderLayout) {
			BorderLayout l = (BorderLayout)t.getParent().getLayout();
			// direction stays null when the parent does not use a BorderLayout.
			this.direction = (String)l.getConstraints(t);
		}
	}
	
	public void updateToolBar(JToolBar t) {
		t.setOrientation(orientation);
		if(t.getParent().getLayout() instanceof BorderLayout) {
			BorderLayout l = (BorderLayout)t.getParent().getLayout();
			String direction = (String)l.getConstraints(t);
			// The toolbar is moved only when its current region differs from the stored one.
			if(!direction.equals(this.direction)) {
				l.removeLayoutComponent(t);
				l.addLayoutComponent(t, this.direction);
			}
		}
	}
	
	public int getOrientation() {
		return orientation;
	}
	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
}
