/*
 * Wraps a Link as a JGraphX edge cell so it can be drawn on a diagram and edited through the
 * properties panel. getPropertyModel builds General and Linked Sites groups from the link.
 * valueChanged receives the panel's edits and hands them to the active project as undoable edits
 * instead of writing the link directly. The source and target site facades and the style string
 * are plain fields kept beside the link. Most methods dereference link, so a facade made with the
 * no-argument constructor needs setLink before they are called.
 */
package org.d2m2.app.project;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxPoint;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.d2m2.app.MainFrame;
import org.d2m2.app.undo.CategoryEdit;
import org.d2m2.app.undo.ComplexEdit;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;
import org.d2m2.data.Link;
import org.d2m2.data.LinkCategory;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransportationLink;

/**
 * Class for storing some additional information about the <code>Link</code>.
 */
public class LinkFacade extends mxCell implements ItemFacade, ExtraModelListener {
	/**
	 * Reference to the <code>sourceSite</code> of the link.
	 */
	protected SiteFacade sourceSite;
	/**
	 * Reference to the <code>targetSite</code> of the link.
	 */
	protected SiteFacade targetSite;
	/**
	 * Reference to the <code>Link</code> being represented.
	 */
	protected Link link;
	/**
	 * <code>String</code> representing current link style.
	 */
	protected String linkStyle;
	
	/**
	 * Constructor for creating a temporary link.
	 */
	public LinkFacade() {
		// Without a Link, fixed terminal points give the temporary edge a geometry; link stays
		// null, so toString returns an empty string.
		mxGeometry gm = new mxGeometry();
		gm.setTerminalPoint(new mxPoint(0, 1), true);
		gm.setTerminalPoint(new mxPoint(1, 0), false);  
		setGeometry(gm);	
		setEdge(true);
	}
	
	/**
	 * Constructor.
	 * @param lnk the <code>Link</code> being represented.
	 */
	public LinkFacade(Link lnk) {
		link = lnk;
		mxGeometry gm = new mxGeometry();
		// Terminal points start at the coordinates of the link's source and target, so both must
		// be non-null here.
		gm.setTerminalPoint(new mxPoint(lnk.getSource().getX(), lnk.getSource().getY()), true);
		gm.setTerminalPoint(new mxPoint(lnk.getTarget().getX(), lnk.getTarget().getY()), false);
		setGeometry(gm);
		setEdge(true);
	}
	
	/**
	 * Sets the color of the link; does nothing in this class.
	 * @param linkColor the new link color.
	 */
	public void setLinkColor(Color linkColor) {}
	
	public void setLinkColor(Color color, Color fontColor) {}	
	
	/**
	 * @return the <code>sourceSite</code> of the link.
	 */
	public SiteFacade getSourceSite() {
		return sourceSite;
	}
	
	/**
	 * @param sourceSite the <code>sourceSite</code> of the link.
	 */
	public void setSourceSite(SiteFacade sourceSite) {
		this.sourceSite = sourceSite;
	}
	
	/**
	 * @return the <code>targetSite</code> of the link.
	 */
	public SiteFacade getTargetSite() {
		return targetSite;
	}
	
	/**
	 * @param targetSite the <code>targetSite</code> of the link.
	 */
	public void setTargetSite(SiteFacade targetSite) {
		this.targetSite = targetSite;
	}
	
	/**
	 * @return <code>Link</code> being represented.
	 */
	public Link getLink() {
		return link;
	}
	
	/**
	 * @param lnk the <code>Link</code> being represented.
	 */
	public void setLink(Link lnk) {
		this.link = lnk;
	}
	
	/**
	 * @return <code>String</code> representing current link style.
	 */
	public String getLinkStyle() {
		return linkStyle;
	}
	
	/**
	 * Sets the new link style.
	 * @param linkStyle the new <code>String</code> representing link style.
	 */
	public void setLinkStyle(String linkStyle) {
		this.linkStyle = linkStyle;
	}
	
	@Override
	public Object getItemModel() {
		return link;
	}
	
	@Override
	public String getTemplate() {
		return "Link";
	}
	
	@Override
	public String toString() {
		if (link != null) {		
			return link.getName();
		}
		
		return "";
	}
	
	@Override
	public void setNote(String note) {
		link.setDescription(note);
	}
	
	@Override
	public String getNote() {
		return link.getDescription();
	}
	
	@Override
	public void setName(String name) {
		link.setName(name);
		// The cell value is updated as well, so the mxCell carries the same name as the link.
		setValue(name);
	}	
	
	@Override
	public String getName() {
		return link.getName();
	}	
	
	@Override
    public PropertiesModel getPropertyModel() {
		PropertiesModel pm = new PropertiesModel();		
		GroupModel gm = new GroupModel("General");
		ExtraTextFieldModel tm = new ExtraTextFieldModel();		
		tm.setName("Type");
		tm.setHint("Type of the link");	
		
		// The Type text is read-only and stays unset for a link that is neither a
		// TransportationLink nor a TransferLink.
		if (link instanceof TransportationLink) {
			tm.setValue("Transportation Link");
		} else if (link instanceof TransferLink) {
			tm.setValue("Transfer Link");
		}
		
		tm.setEditable(false);
		gm.addProperty(tm);		
		
		tm = new ExtraTextFieldModel();		
		tm.setName("Name");
		
		// The hint follows the facade's class, not the link's class.
		if (this instanceof TransportationLinkFacade) { 
			tm.setHint("Name of this transportation link");
		} else {
			tm.setHint("Name of this transfer link");
		}
		
		tm.setValue(link.getName());
		tm.setEditable(true);	
		gm.addProperty(tm);
		
		ExtraComboBoxModel cm = new ExtraComboBoxModel();
		java.util.ArrayList<Object> options  = new java.util.ArrayList<Object>();		
		cm.setName("Category");		
		cm.setHint("Identify this link as being of a certain type.");
		
		// A blank entry is offered only when a category is set, so choosing it is the way to clear
		// the category; see valueChanged.
		if (link.getCategory() != null) {
			options.add(" ");
		}
		
		// After the optional blank, only LinkCategory entries from the active project's categories
		// are listed.
		for (Category c : Project.getActiveProject().getProjectModel().getCategories()) {
			if (c instanceof LinkCategory) {
				options.add(c);
			}
		}
		
		if (link.getCategory() != null) {
			cm.setValue(link.getCategory());
		}
		
		cm.setOptions(options.toArray());		
		cm.setEditable(false);
		gm.addProperty(cm);	
		
		pm.addGroup(gm);
		
		gm = new GroupModel("Linked Sites");
		
		tm = new ExtraTextFieldModel();		
		tm.setName("Source");
		tm.setHint("Source Site");	
		
		// A missing source or target is shown as None rather than failing.
		if (link.getSource() != null) {
			tm.setValue(link.getSource().getName());
		} else {
			tm.setValue("None");
		}
		
		tm.setEditable(false);
		gm.addProperty(tm);
						
		tm = new ExtraTextFieldModel();		
		tm.setName("Target");
		tm.setHint("Target Site");	
				
		if (link.getTarget() != null) {	
			tm.setValue(link.getTarget().getName());
		} else {
			tm.setValue("None");
		}
		
		tm.setEditable(false);
		gm.addProperty(tm);
		
		pm.addGroup(gm);
		       
        return pm;
	}

	@Override
	public void valueChanged(ExtraModelEvent evt) {
		Project prj = Project.getActiveProject();
		
		if (evt.getItem().getName().equals("Name")) {
			// Assumes the new value is a String; surrounding whitespace is dropped before the name
			// check.
			String v = ((String)evt.getNewValue()).trim();
			
			if (prj.isValidName(v)) {
				prj.execute(new FieldEdit(this, link, "name", v));
			} else {
				// On a rejected name no edit is executed, so the link keeps its old name;
				// listeners get an item-changed call for this facade, then an error dialog opens.
				prj.fireItemChanged(this, null);	
				JOptionPane.showMessageDialog(MainFrame.getInstance(), 
						"Link with the same name already exists!", 
						"name check", JOptionPane.ERROR_MESSAGE);
			}						
		} else if (evt.getItem().getName().equals("Category")) {			
			ComplexEdit ce = new ComplexEdit();
			// The field edit and the optional category edit are bundled in one ComplexEdit and
			// passed to prj.execute as a single edit. link.getCategory() is read while building
			// the CategoryEdit, before the ComplexEdit runs, so it records the old category.
			// Example: moving a link from category A to B gives a FieldEdit to B and a
			// CategoryEdit from A to B.
			ItemGroup ig = prj.getGroup(ItemGroup.ItemType.LINK);		
					
			if (evt.getNewValue() instanceof LinkCategory) {
				ce.addEdit(new FieldEdit(this, link, "category", evt.getNewValue()));
				
				if (ig != null) {
					ce.addEdit(new CategoryEdit(ig, new ItemFacade[]{this}, 
							link.getCategory(), (Category)evt.getNewValue()));
				}
			} else  {
				// Any value that is not a LinkCategory, such as the blank String option, clears
				// the category; the CategoryEdit is added only when the project has a link group.
				ce.addEdit(new FieldEdit(this, link, "category", null));				
				
				if (ig != null) {
					ce.addEdit(new CategoryEdit(ig, new ItemFacade[]{this}, 
							link.getCategory(), null));
				}
			}
			
			prj.execute(ce);
		}
	}	
	
	public LinkFacade clone(SiteFacade source, SiteFacade target) {
		return null;
	}
	
	/**
	 * Returns the raw objects in a fixed order, so callers that read by position depend on that
	 * order; the link must be set.
	 */
	public ArrayList<Object> getDataFields() {
    	ArrayList<Object> dataFields = new ArrayList<Object>();
    	
    	dataFields.add(link.getName());
    	dataFields.add(link.getCategory());
    	dataFields.add(link.getSource());
    	dataFields.add(link.getTarget());
    	dataFields.add(link.getEquipment());
    	
    	return dataFields;
    }

	@Override
	public Category getGroupCategory() {
		// Needs a link; the category used for grouping is the link's own and may be null.
		return getLink().getCategory();
	}
}
