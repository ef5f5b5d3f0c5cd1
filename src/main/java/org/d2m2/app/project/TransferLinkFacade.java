/*
 * Represents a link between two transfer-site vertices as a dashed graph edge backed by a
 * TransferLink. The constructors take the stroke color from the link's category or the option
 * default and build the edge style. getPropertyModel extends the superclass model with distance,
 * maximum volume, earliest period and equipment fields, then registers this object as its
 * listener. valueChanged passes each event to the superclass first, then writes transfer fields
 * through FieldEdits executed by the active project. getColumnNames and getDataFields describe the
 * same link in table form.
 */
package org.d2m2.app.project;

import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import java.awt.Color;
import java.util.ArrayList;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Equipment;
import org.d2m2.data.Link;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.TransferLink;
import org.d2m2.data.TransportationEquipment;

public class TransferLinkFacade extends LinkFacade implements ProjectItem {
    public TransferLinkFacade(TransferSiteFacade source, TransferSiteFacade target){
        // Builds a new TransferLink from the two sites' models, then delegates to the main
        // constructor.
        this(new TransferLink(source.getSite(),target.getSite()),source,target);
    }
    
    public TransferLinkFacade(TransferLink link,TransferSiteFacade source, TransferSiteFacade target){
        super(link);
        this.sourceSite = source;
        this.targetSite = target;
        Color strokeColor = OptionModel.getInstance().getTransferLinkColor();
        // When the link has a category, its link color overrides the option default.
        if (link.getCategory() != null){
            strokeColor = link.getCategory().getLinkColor();
        }
        setLinkColor(strokeColor);
        setValue(link.getName());
    }    

    @Override
    final public void setLinkColor(Color color){
        // final because the constructor calls it, so construction always uses this styling and
        // never a subclass override.
        setLinkColor(color, null);
    }

    @Override
    final public void setLinkColor(Color color, Color fontColor){
        // The style is rebuilt from scratch on each call, so earlier entries are dropped. The
        // dashed stroke and the option label color are always set.
        style = mxConstants.STYLE_DASHED+"=true";
        style = style + ";" + mxConstants.STYLE_STROKECOLOR + "="+ mxUtils.hexString(color);
        style = style + ";" + mxConstants.STYLE_FONTCOLOR + "="+ mxUtils.hexString(OptionModel.getInstance().getLinkLabelColor());
        if (fontColor != null){
             // A passed font color is appended after the default label color entry, so both appear
             // in the string with the passed one last.
             style = style + ";" + mxConstants.STYLE_FONTCOLOR + "="+ mxUtils.hexString(fontColor);
        }
        // linkStyle keeps a copy of the built style string.
        linkStyle = style;
    }    
    
    @Override
    public TransferLink getLink(){
        return (TransferLink)link;
    }
    
    @Override
    public PropertiesModel getPropertyModel(){
        PropertiesModel pm = super.getPropertyModel(); 
        Project prj = Project.getActiveProject();
        ProjectModel model = Project.getActiveProject().getProjectModel();

        // One Period per period index, labelled through Utilz. Its position in the array equals
        // its index.
        Period[] periods = new Period[model.getNumberOfPeriods()];
        for (int i=0; i < model.getNumberOfPeriods(); i++){
            periods[i] = new Period(Utilz.getPeriodLabels(i), i);
        }
        TransferLink tl = (TransferLink)link; 
        
        // The transfer fields are added to the General group supplied by the superclass model, not
        // to a new group.
        GroupModel gm = pm.getGroup("General");//adding fields to the general group

        ExtraTextFieldModel tm = new ExtraTextFieldModel();
        tm.setName("Distance");//name is the field label
        tm.setHint("The distance material must travel from source to destination along this link.");
        tm.setValue(tl.getDistance());
        tm.setEditable(true);
        if (model.getSystemOfUnits() == ProjectModel.SystemOfUnits.ENGLISH){
            tm.setSuffix(" mi");
        } else {
            tm.setSuffix(" km");
        }
        tm.setFilteredDocument("0123456789-.E");
        gm.addProperty(tm);
        
        tm = new ExtraTextFieldModel();
        tm.setName("Maximum Volume");//name is the field label
        tm.setHint("Maximum amount of material per time period that can be transferred through this link.");
        // A null maximum volume is shown as an empty field. valueChanged maps an empty field back
        // to null, so the two directions round-trip.
        if (tl.getMaximumVolume() != null){
            tm.setValue(tl.getMaximumVolume());
        }
        else {
            tm.setValue("");
        }
        tm.setEditable(true);
        tm.setFilteredDocument("0123456789-.E");
        gm.addProperty(tm);

        ExtraComboBoxModel cm = new ExtraComboBoxModel();
        cm.setName("Earliest Possible Period");//name is the field label
        cm.setHint("Earliest possible time period that this link can be used to transfer material.");
        cm.setOptions(periods);
        // The stored earliest period is used directly as an array index, so it must lie between 0
        // and the number of periods minus 1.
        cm.setValue(periods[tl.getEarliestPossiblePeriod()]);
        cm.setEditable(false);
        gm.addProperty(cm);    
        //add new group for equipment    
        gm = new GroupModel("Equipment");    
        cm = new ExtraComboBoxModel();
        cm.setName("Equipment");//name is the field label
        cm.setHint("Specify a piece of equipment to be used along this link.");
        ArrayList options = new ArrayList();
        // The blank option is offered only when equipment is already set, so it can be cleared.
        if (tl.getEquipment() != null){//adding empty option
            options.add(" ");
        }
        // Every equipment item in the project is offered. valueChanged keeps a selection only if
        // it is TransportationEquipment.
        if (prj != null && prj.getProjectModel().getEquipmentList() != null){
            for (Equipment e: prj.getProjectModel().getEquipmentList()){
                options.add(e);
            }
        }
        cm.setOptions(options.toArray());
        if (tl.getEquipment() != null){
            cm.setValue(tl.getEquipment());
        }
        cm.setEditable(false);
        gm.addProperty(cm); 
        pm.addGroup(gm);
        
        // Registers this facade so that edits made in the returned model arrive at valueChanged.
        pm.addListener(this);
        return pm;
    }     

    @Override
    public void valueChanged(ExtraModelEvent evt) {
        // Runs first so the superclass handles the general fields, then the transfer-specific
        // names below are checked.
        super.valueChanged(evt);//to handle general fields        
        Project prj = Project.getActiveProject();
        TransferLink tl = (TransferLink)link;
        if (evt.getItem().getName().equals("Distance")){
            if (evt.getNewValue() instanceof String){
                String v = (String)evt.getNewValue();
                // Only an empty field is mapped to 0 before Double.valueOf.
                if (v.equals("")){
                    v="0";
                }
                prj.execute(new FieldEdit(this,tl, "distance", Double.valueOf(v)));
            }
        } 
        else if (evt.getItem().getName().equals("Maximum Volume")){
            if (evt.getNewValue() instanceof String){
                String v = (String)evt.getNewValue();
                if (v.equals("")){
                    prj.execute(new FieldEdit(this,tl, "maximumVolume", null));
                }
                else {
                    prj.execute(new FieldEdit(this,tl, "maximumVolume", Double.valueOf(v)));
                }
            }
        } 
        else if (evt.getItem().getName().equals("Earliest Possible Period")){
            if (evt.getNewValue() instanceof Period){
                Period p = (Period)evt.getNewValue();
                // The period's index, not the Period object, is stored on the link.
                prj.execute(new FieldEdit(this,tl, "earliestPossiblePeriod", p.getPeriodIndex()));
            }
        } 
        else if (evt.getItem().getName().equals("Equipment")){
            if (evt.getNewValue() instanceof TransportationEquipment){
                // Any other selection, including the blank " " option, stores null.
                prj.execute(new FieldEdit(this,tl, "equipment", evt.getNewValue()));
            }
            else {
                prj.execute(new FieldEdit(this,tl, "equipment", null));
            }
        }        
    }
    
    @Override
    public TransferSiteFacade getTarget(){
        return (TransferSiteFacade)super.getTarget();
    }
    
    @Override
    public TransferSiteFacade getSource(){
        return (TransferSiteFacade)super.getSource();
    }
    
    @Override
    public TransferLinkFacade clone(SiteFacade source, SiteFacade target){
        // Returns null unless both endpoints are transfer-site facades and the cloned model is a
        // TransferLink.
        if (source instanceof TransferSiteFacade && target instanceof TransferSiteFacade){
            TransferSiteFacade ts = (TransferSiteFacade) source;
            TransferSiteFacade ts1 = (TransferSiteFacade)target;
            Link l = link.clone(source.getSite(), target.getSite());
            if (l instanceof TransferLink){
                return new TransferLinkFacade((TransferLink)l,ts,ts1);
            }
        }
        return null;
    }    
    
    public static String[] getColumnNames() {
        // Seven column headers. The two values appended in getDataFields fill the last two,
        // Distance and Maximum Volume.
        return new String[] {"Name", "Category", "Source","Target", "Equipment", "Distance", "Maximum Volume"};
    }

    @Override
    public ArrayList<Object> getDataFields() {
        // Extends the superclass list in place and appends distance, then maximum volume, which
        // may be null.
        ArrayList<Object> dataFields = super.getDataFields();
        dataFields.add(((TransferLink)link).getDistance() );
        dataFields.add(((TransferLink)link).getMaximumVolume() );
        return dataFields;
    }
}
