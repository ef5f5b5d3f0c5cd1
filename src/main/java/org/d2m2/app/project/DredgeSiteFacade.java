package org.d2m2.app.project;

import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.TableComboBoxModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.DredgeSite;

/**
 * Represents dredge site entity in project
 */
public class DredgeSiteFacade extends SiteFacade
{
    /**
     * Creates the dredge site
     */
    public DredgeSiteFacade()
    {       
        // Needs an active project. The new site has an empty name and one volume per project
        // period.
        this(new DredgeSite("", Project.getActiveProject().getProjectModel().getNumberOfPeriods()));
    }
    
    /**
     * Creates the dredge site
     * 
     * @param site associated entity
     */
    public DredgeSiteFacade(DredgeSite site)
    {
        super(site);
        // style is assigned, not appended to, so any style set earlier in the constructor chain is
        // replaced.
        style = mxConstants.STYLE_PERIMETER + "=" + mxConstants.PERIMETER_ELLIPSE;
        style += ";" + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_IMAGE;
        style += ";" + mxConstants.STYLE_IMAGE + "=" + "/org/d2m2/app/panels/diagrampanel/resources/icons/dredge.png";
        style += ";" + mxConstants.STYLE_VERTICAL_LABEL_POSITION + "=" + mxConstants.ALIGN_BOTTOM;
        style += ";" + mxConstants.STYLE_FONTCOLOR + "=" + mxUtils.hexString(OptionModel.getInstance().getSiteLabelColor());
        setValue(site.getName());
    }
    
    /**
     * Gets associated dredge site
     * 
     * @return associated dredge site
     */
    @Override
    public DredgeSite getSite()
    {
        return (DredgeSite)site;
    }    
    
    /**
     * Sets dredge site
     * 
     * @param site dredge site
     */    
    public void setSite(DredgeSite site)
    {
        this.site = site;
    }
    
    /**
     * Returns template for tooltips
     * 
     * @return String template
     */
    @Override
    public String getTemplate()
    {
        return "Dredge Site";
    }
    
    /**
     * Creates property model for panels
     * 
     * @return parameter window table model
     */
    @Override
    public PropertiesModel getPropertyModel()
    {
        // The Volume group is added after the groups built by SiteFacade.
        PropertiesModel pm = super.getPropertyModel();
        GroupModel gm = new GroupModel("Volume");
        
        // Volume
        TableComboBoxModel tcm = new TableComboBoxModel();
        tcm.setName("Volume");
        tcm.setHint("The volume required to be dredged in each time period");
        double[] volumes = ((DredgeSite)site).getVolumes();
        // One row per period and one column. For example, volumes {100.0, 250.5} become the rows
        // "100.0" and "250.5".
        String[][] values = new String[volumes.length][1];
        for (int i = 0; i < volumes.length; i++)
            values[i][0] = String.valueOf(volumes[i]);
            
        tcm.setTitles(new String[]{"Volume"});
        tcm.setDefaults(new String[]{"0.0"});
        tcm.setValue(values);
        tcm.setEditable(false);
        // The table cannot grow, so the number of rows stays equal to the number of volumes.
        tcm.setTableExpandable(false);
        // Typed characters are limited to digits, minus, dot and E, which covers forms such as
        // "1.5E3".
        tcm.setFilter(new String[]{"0123456789-.E"});
        gm.addProperty(tcm);
        
        // Add groups
        pm.addGroup(gm);
        pm.addListener(this);
        return pm;
    }
    
    /**
     * Called when modifications were done to the model
     * 
     * @param evt ExtraModelEvent event
     */
    @Override
    public void valueChanged(ExtraModelEvent evt)
    {
        // The parent handles the shared properties first. Volume is handled below.
        super.valueChanged(evt);
        Project prj = Project.getActiveProject();
        if (evt.getItem().getName().equals("Volume"))
        {
            // Cells arrive as strings. Empty cells are skipped and stay 0.0 from the array's
            // default, so {"5", ""} becomes {5.0, 0.0}.
            Object[][] values = (Object[][])evt.getNewValue();
            double[] volumes = new double[values.length];
            for (int i = 0; i < values.length; i++)
                if (!values[i][0].equals(""))
                    volumes[i] = Double.parseDouble((String)values[i][0]);
            // Compares element by element and records an edit only when a value changed, so an
            // untouched table adds no edit.
            if (!Arrays.equals(volumes, ((DredgeSite)site).getVolumes()))
                prj.execute(new FieldEdit(this, site, "volumes", volumes));
        } 
    }

    /**
     * Creates a clone of entity
     * 
     * @return DredgeSiteFacade clone of entity
     */
    @Override
    public DredgeSiteFacade clone()
    {
        // Clone site entity
        DredgeSite ds = (DredgeSite)site.clone();
        if (ds != null)
            return new DredgeSiteFacade(ds);
        return null;
    } 
    
    /**
     * Returns table property column names
     * 
     * @return String[] column names
     */
    public static String[] getColumnNames()
    {
        // Must stay in the same order as getDataFields.
        return new String[]{
            "Name",
            "Site Category",
            "Equipment Category",
            "Latitude",
            "Longitude"
        };
    }

    /**
     * Returns properties as ArrayList
     * 
     * @return ArrayList properties
     */
    @Override
    public ArrayList<Object> getDataFields()
    {
        // Must stay in the same order as getColumnNames.
        ArrayList<Object> dataFields = new ArrayList<>();
        dataFields.add(site.getName());
        dataFields.add(site.getCategory());
        dataFields.add(site.getEquipmentCategory());
        dataFields.add(site.getLatitude());
        dataFields.add(site.getLongitude());
        return dataFields;
    }
}
