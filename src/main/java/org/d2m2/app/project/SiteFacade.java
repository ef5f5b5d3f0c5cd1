/*
 * Wraps a Site model object as a connectable JGraphX vertex and exposes it to the properties
 * panel. getPropertyModel builds General, Fixed-Cost Scaling Factors and Location groups from the
 * site and the active project's model. valueChanged receives edits from those groups and matches
 * them by the same property names. It wraps each accepted change in an edit object and hands it to
 * the active project's execute. Name changes go to both the site and the cell value, so the graph
 * label follows. Concrete subclasses supply clone.
 */
package org.d2m2.app.project;

import com.mxgraph.model.mxCell;
import com.mxgraph.model.mxGeometry;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JOptionPane;

import org.d2m2.app.MainFrame;
import org.d2m2.app.undo.CategoryEdit;
import org.d2m2.app.undo.ComplexEdit;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.general.model.TableComboBoxModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Category;
import org.d2m2.data.DisposalSite;
import org.d2m2.data.DisposalSiteCategory;
import org.d2m2.data.DredgeSite;
import org.d2m2.data.DredgeSiteCategory;
import org.d2m2.data.EquipmentCategory;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.Site;
import org.d2m2.data.SiteCategory;
import org.d2m2.data.TransferSite;
import org.d2m2.data.TransferSiteCategory;

public abstract class SiteFacade extends mxCell implements ItemFacade, ExtraModelListener{
    /**
     * Vertex size in graph units. It is read once in the constructor, so changing it later does
     * not resize an existing cell.
     */
    protected double width = 24;
    protected double height = 24;
    protected Site site;
    
    /**
     * Places the vertex at the site's stored x and y with the default 24 by 24 size. setVertex and
     * setConnectable make the graph treat it as a node that links can attach to.
     */
    public SiteFacade(Site site){
        this.site = site;
        setGeometry(new mxGeometry(site.getX(),site.getY(),width,height));
        setVertex(true);
        setConnectable(true);
    }
    
    public void setLabel(Color textColor) {
        // Appends a font color entry to the existing style string instead of replacing it, so
        // repeated calls add further font color entries.
        style = style + ";" + mxConstants.STYLE_FONTCOLOR + "="+ mxUtils.hexString(textColor);
    }
    
    public Site getSite(){
        return site;
    }
    
    @Override
    public Object getItemModel(){
        return site;
    }
    
    @Override
    public String toString(){
        // A null site yields an empty string instead of throwing.
        if (site != null){
            return site.getName();
        }
        else {
          return "";
        }
    }

    @Override
    public void setNote(String note) {
        site.setDescription(note);
    }

    @Override
    public String getNote() {
        return site.getDescription();
    }

    @Override
    public void setName(String name) {
        // Both calls are needed: the site keeps the name for the model, and setValue updates the
        // mxCell value the graph shows.
        site.setName(name);
        setValue(name);
    }

    @Override
    public String getName() {
        return site.getName();
    }

    @Override
    public PropertiesModel getPropertyModel() {
        // A fresh model is built on each call, with nothing cached, so it reflects the current
        // site and project.
        PropertiesModel pm = new PropertiesModel();
        ProjectModel m = Project.getActiveProject().getProjectModel();
        //get the optimization criteria names
        ArrayList<String> names = new ArrayList<String>();
        // One name per optimization criterion, in list order. This order defines the rows of the
        // fixed-cost table below, so row i pairs with fixedCostFactors[i].
        for (int i=0; i < m.getOptimizationCriteria().size(); i++){
            names.add(m.getOptimizationCriteria().get(i).getName());
        }
        
        //General group
        GroupModel gm = new GroupModel("General");
        //Type
        ExtraTextFieldModel tm = new ExtraTextFieldModel();
        tm.setName("Type");
        tm.setHint("Type of the site");
        // The Type field is read-only, and a site that is none of the three kinds gets no value.
        if (site instanceof DredgeSite){
            tm.setValue("Dredge Site");
        }
        else if (site instanceof DisposalSite){
            tm.setValue("Disposal Site");
        }
        else if (site instanceof TransferSite){
            tm.setValue("Transfer Site"); 
        }
        tm.setEditable(false);
        gm.addProperty(tm);
        //Name
        tm = new ExtraTextFieldModel();
        tm.setName("Name");
        if (site instanceof DredgeSite){
            tm.setHint("Name of this dredge site");
        }
        else if (site instanceof DisposalSite){
            tm.setHint("Name of this disposal site");
        }
        else if (site instanceof TransferSite){
            tm.setHint("Name of this transfer site"); 
        }
        // Editable; edits come back through valueChanged under the property name "Name".
        tm.setValue(site.getName());
        tm.setEditable(true);
        gm.addProperty(tm);
        
        //Site category
        ExtraComboBoxModel cm = new ExtraComboBoxModel();
        ArrayList options = new ArrayList();
        // The blank first option is offered only when a category is already set, so the user can
        // clear it. Choosing it reaches valueChanged as a value that is not a SiteCategory, which
        // stores null.
        if (site.getCategory() != null){//if site category set, adding empty option
            options.add(" ");
        }
        cm.setName("Site Category");
        if (site instanceof DredgeSite){
            cm.setHint("Identify this dredge site as being of a certain type.");
        }
        else if (site instanceof DisposalSite){
            cm.setHint("Identify this disposal site as being of a certain type.");
        }
        else if (site instanceof TransferSite){
            cm.setHint("Identify this transfer site as being of a certain type."); 
        }
        // Only categories matching the site's kind are offered. The transfer branch also leaves
        // out any site that is a DisposalSite.
        for (Category c: Project.getActiveProject().getProjectModel().getCategories()){
            if (site instanceof DredgeSite && c instanceof DredgeSiteCategory){
                options.add(c);
            }
            else if (site instanceof DisposalSite && c instanceof DisposalSiteCategory){
                options.add(c);
            }
            else if (!(site instanceof DisposalSite) && site instanceof TransferSite && c instanceof TransferSiteCategory){
                options.add(c);
            }
        }
        //add current category
        if (site.getCategory() != null){
            cm.setValue(site.getCategory());
        }
        cm.setOptions(options.toArray());
        cm.setEditable(false);
        gm.addProperty(cm);  
        
        //equipment category
        cm = new ExtraComboBoxModel();
        cm.setName("Equipment Category");
        if (site instanceof DredgeSite){
            cm.setHint("Identify this dredge site as being suitable for equipment of a certain type.");
        }
        else if (site instanceof DisposalSite){
            cm.setHint("Identify this disposal site as being suitable for equipment of a certain type.");
        }
        else if (site instanceof TransferSite){
            cm.setHint("Identify this transfer site as being suitable for equipment of a certain type."); 
        }
        options = new ArrayList();
        // Same blank-option rule as the site category. Every EquipmentCategory in the project is
        // offered whatever the site's kind.
        if (site.getEquipmentCategory() != null){//if equip category, adding empty option
            options.add(" ");
        } 
        for (Category c: Project.getActiveProject().getProjectModel().getCategories()){
            if (c instanceof EquipmentCategory){
                options.add(c);
            }
        }
        //add current category
        if (site.getEquipmentCategory() != null){
            cm.setValue(site.getEquipmentCategory());
        }
        cm.setOptions(options.toArray());
        cm.setEditable(false);
        gm.addProperty(cm);         
        
        pm.addGroup(gm);  
        
        //fixed cost factors
        gm = new GroupModel("Fixed-Cost Scaling Factors");
        TableComboBoxModel tcm = new TableComboBoxModel();
        tcm.setName("Fixed-Cost Scaling Factors");
        if (site instanceof DredgeSite){
            tcm.setHint("If this dredge site has fixed costs greater or less than average, this multiplier factor can scale the averaged fixed costs to be more representative.");
        }
        else if (site instanceof DisposalSite){
            tcm.setHint("If this disposal site has fixed costs greater or less than average, this multiplier factor can scale the averaged fixed costs to be more representative.");
        }
        else if (site instanceof TransferSite){
            tcm.setHint("If this transfer site has fixed costs greater or less than average, this multiplier factor can scale the averaged fixed costs to be more representative."); 
        }
        tcm.setTitles(new String[]{"Criterion", "Factor"});
        // Rows come from the criteria names, not from the stored factors. With three criteria and
        // factors {1.5, 0.8}, the rows read 1.5, 0.8 and 0. Stored factors beyond the criteria
        // count are not shown.
        String[][] values = new String[names.size()][2];
        for (int i=0; i < names.size(); i++){
            values[i][0] = names.get(i);
            if (i < site.getFixedCostFactors().length){
                values[i][1] = String.valueOf(site.getFixedCostFactors()[i]);
            }
            else {
                values[i][1] = "0";
            }
        }
        tcm.setValue(values);
        // The criterion column gets an empty filter and no editing. The factor column accepts
        // digits, minus, dot and E.
        tcm.setFilter(new String[]{"", "0123456789-.E"});
        tcm.setEditables(new boolean[]{false, true});
        tcm.setEditable(false);
        tcm.setTableExpandable(false);
        gm.addProperty(tcm);
        
        pm.addGroup(gm);        
        
        //Location group
        gm = new GroupModel("Location");
        //latitude
        tm = new ExtraTextFieldModel();
        tm.setName("Latitude");
        tm.setHint("The georeferenced latitude of this site");
        tm.setValue(site.getLatitude());
        tm.setEditable(true);
        // The unit suffix is shown only when the project has a map unit set.
        if (m.getMapUnit() != null){
            tm.setSuffix(m.getMapUnit().getSuffix());
        }
        tm.setNegativeAccepted(true);
        tm.setFilteredDocument("0123456789-.E");
        gm.addProperty(tm);  
        //longitude
        tm = new ExtraTextFieldModel();
        tm.setName("Longitude");
        tm.setHint("The georeferenced longitude of this site");
        tm.setValue(site.getLongitude());
        tm.setEditable(true);
        if (m.getMapUnit() != null){
            tm.setSuffix(m.getMapUnit().getSuffix());
        }
        tm.setFilteredDocument("0123456789-.E");
        tm.setNegativeAccepted(true);
        gm.addProperty(tm);
        
        pm.addGroup(gm);
        
        return pm;
    }
    
    @Override
    public void valueChanged(ExtraModelEvent evt) {
        // Dispatches on the property name, so each string here must match the name given in
        // getPropertyModel. An unmatched name is ignored.
        Project prj = Project.getActiveProject();
        if (evt.getItem().getName().equals("Name")){
            if (evt.getNewValue() instanceof String){
                // The name is trimmed before validation, so " A " and "A" are checked and stored
                // as "A". On a rejected name, fireItemChanged is called for this facade before the
                // error dialog, and nothing is written to the site.
                String v = ((String)evt.getNewValue()).trim();
                if (prj.isValidName(v)) {
                    prj.execute(new FieldEdit(this,site, "name", v));
                } else {
                    prj.fireItemChanged(this, null);
                    JOptionPane.showMessageDialog(MainFrame.getInstance(), "Site with the same name already exists!", "name check", JOptionPane.ERROR_MESSAGE);                
                }
            }
        }
        else if (evt.getItem().getName().equals("Site Category")){       
            ComplexEdit ce = new ComplexEdit();
            // The item group is picked by site kind. If none matches, only the field edit is
            // added.
            ItemGroup ig = null;
            if (site instanceof DredgeSite){ig = prj.getGroup(ItemGroup.ItemType.DREDGE);}
            else if (site instanceof DisposalSite){ig = prj.getGroup(ItemGroup.ItemType.DISPOSAL);}
            else if (site instanceof TransferSite){ig = prj.getGroup(ItemGroup.ItemType.TRANSFER);}
            if (evt.getNewValue() instanceof SiteCategory){
                // site.getCategory() is read when each CategoryEdit is built, before prj.execute
                // runs ce, so it supplies the category being replaced. Both edits go through one
                // ComplexEdit and one execute call.
                ce.addEdit(new FieldEdit(this,site, "category", evt.getNewValue()));
                if (ig != null){//check group categories
                    ce.addEdit(new CategoryEdit(ig,new ItemFacade[]{this},site.getCategory(),(Category)evt.getNewValue()));
                }
            }
            else {
                // Any value that is not a SiteCategory, such as the blank " " option, clears the
                // category.
                ce.addEdit(new FieldEdit(this,site, "category", null));
                if (ig != null){//check group categories
                    ce.addEdit(new CategoryEdit(ig,new ItemFacade[]{this},site.getCategory(),null));
                }
            }
            prj.execute(ce);
        } 
        else if (evt.getItem().getName().equals("Equipment Category")){
            if (evt.getNewValue() instanceof EquipmentCategory){
                prj.execute(new FieldEdit(this,site, "equipmentCategory", evt.getNewValue()));
            }
            else {
                // Any value that is not an EquipmentCategory, including the blank option, stores
                // null.
                prj.execute(new FieldEdit(this,site, "equipmentCategory", null));
            }
        }
        else if (evt.getItem().getName().equals("Latitude")){
            if (evt.getNewValue() instanceof String){
                String v = (String)evt.getNewValue();
                // Only the empty string and a lone minus sign are mapped to 0, since
                // Double.valueOf rejects both. Any other text is passed to Double.valueOf
                // unchanged.
                if (v.equals("-") || v.equals("")){//in case the field was left empty or just negative sign, set to 0
                    v = "0";
                }                
                prj.execute(new FieldEdit(this,site, "latitude", Double.valueOf(v)));
            }
        } 
        else if (evt.getItem().getName().equals("Longitude")){
            if (evt.getNewValue() instanceof String){
                String v = (String)evt.getNewValue();
                if (v.equals("-") || v.equals("")){//in case the field was left empty or just negative sign, set to 0
                    v = "0";
                }
                prj.execute(new FieldEdit(this,site, "longitude", Double.valueOf(v)));
            }
        }
        else if (evt.getItem().getName().equals("Fixed-Cost Scaling Factors")){
            // The event carries the whole table, with the factor text in column 1. factors has one
            // entry per table row, so its length follows the criteria count rather than the site's
            // previous array.
            Object[][] values = (Object[][])evt.getNewValue();
            double[] factors = new double[values.length];
            for (int i=0; i < values.length;i++){   
                // An empty cell leaves the factor at the array default 0.0 and writes "0.0" back
                // into the event's array.
                if (!values[i][1].equals("")){//if value is empty, factor remains 0
                    factors[i] = Double.parseDouble((String)values[i][1]);
                }
                else {
                    values[i][1] = "0.0";
                }
            }
            // Arrays.equals compares length and every element, so the edit is skipped only when
            // nothing changed. With stored {1.0, 2.0} and rows 1.0, 2.0, "", the new array {1.0,
            // 2.0, 0.0} differs in length and is still executed.
            if (!Arrays.equals(factors, site.getFixedCostFactors())){
                prj.execute(new FieldEdit(this,site, "fixedCostFactors", factors));
            }
        }
    }
    
    @Override
    public abstract SiteFacade clone();
    
    @Override
    public Category getGroupCategory(){
        // The site's own category serves as the group category.
        return getSite().getCategory();
    }
}
