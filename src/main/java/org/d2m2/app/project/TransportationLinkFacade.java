/*
 * Wraps a TransportationLink from a dredge site to a transfer site for the graph view and the
 * properties panel. The constructor picks the stroke colour from the link's category, or from the
 * option default, and builds an mxGraph style string. getPropertyModel adds Distance, Maximum
 * Volume and an Equipment group to the model the superclass builds. valueChanged first lets the
 * superclass handle its own properties, then records this class's changes as FieldEdits on the
 * active project. getDataFields appends distance and maximum volume to the superclass fields,
 * matching the last two column names.
 */
package org.d2m2.app.project;

import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import java.awt.Color;
import java.util.ArrayList;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.undo.FieldEdit;
import org.d2m2.components.general.model.ExtraComboBoxModel;
import org.d2m2.components.general.model.ExtraModelEvent;
import org.d2m2.components.general.model.ExtraModelListener;
import org.d2m2.components.general.model.ExtraTextFieldModel;
import org.d2m2.components.propertiespanel.model.GroupModel;
import org.d2m2.components.propertiespanel.model.PropertiesModel;
import org.d2m2.data.Equipment;
import org.d2m2.data.Link;
import org.d2m2.data.ProjectModel;
import org.d2m2.data.TransportationEquipment;
import org.d2m2.data.TransportationLink;

public class TransportationLinkFacade extends LinkFacade
        implements ProjectItem, ExtraModelListener {

    public TransportationLinkFacade(DredgeSiteFacade source,
            TransferSiteFacade target) {
        // A new TransportationLink is created between the sites that the two facades wrap.
        this(new TransportationLink(source.getSite(), target.getSite()), source,
                target);
    }

    public TransportationLinkFacade(TransportationLink link,
            DredgeSiteFacade source, TransferSiteFacade target) {
        super(link);
        sourceSite = source;
        targetSite = target;
        Color strokeColor = OptionModel.getInstance().getTransportationLinkColor();
        // A category's link colour takes precedence over the default transportation colour from
        // the options.
        if (link.getCategory() != null) {
            strokeColor = link.getCategory().getLinkColor();
        }
        setLinkColor(strokeColor);
        setValue(link.getName());
    }

    @Override
    public final void setLinkColor(Color color) {
        setLinkColor(color, null);
    }

    @Override
    public final void setLinkColor(Color color, Color fontColor) {
        // The style is rebuilt from scratch each time: the stroke colour first, then the label
        // font colour from the options.
        style = mxConstants.STYLE_STROKECOLOR + "=" + mxUtils.hexString(color);
        style += ";" + mxConstants.STYLE_FONTCOLOR + "="
                + mxUtils.hexString(OptionModel.getInstance().getLinkLabelColor());
        if (fontColor != null) {
            // An explicit font colour is appended as a second fontColor entry, after the default
            // label colour.
            style += ";" + mxConstants.STYLE_FONTCOLOR + "="
                    + mxUtils.hexString(fontColor);
        }
        // The same string is stored in both style and linkStyle.
        linkStyle = style;
    }

    @Override
    public TransportationLink getLink() {
        return (TransportationLink) link;
    }

    @Override
    public PropertiesModel getPropertyModel() {
        PropertiesModel pm = super.getPropertyModel();
        Project prj = Project.getActiveProject();
        TransportationLink tl = (TransportationLink) link;
        // This relies on the superclass model already having a "General" group; the two fields are
        // added to that group.
        GroupModel gm = pm.getGroup("General");
        ExtraTextFieldModel tm = new ExtraTextFieldModel();
        tm.setName("Distance");
        tm.setHint("The distance material must travel from source to destination along this link.");
        tm.setValue(tl.getDistance());
        tm.setEditable(true);
        // The unit suffix only changes how the value is shown; the stored distance is not
        // converted.
        if (prj.getProjectModel().getSystemOfUnits() == ProjectModel.SystemOfUnits.ENGLISH) {
            tm.setSuffix(" mi");
        } else {
            tm.setSuffix(" km");
        }
        tm.setFilteredDocument("0123456789-.E");
        gm.addProperty(tm);
        tm = new ExtraTextFieldModel();
        tm.setName("Maximum Volume");
        tm.setHint("Maximum amount of material per time period that can "
                + "be transported through this link.");
        // A null maximum volume is shown as empty text; valueChanged maps empty text back to null.
        if (tl.getMaximumVolume() != null) {
            tm.setValue(tl.getMaximumVolume());
        } else {
            tm.setValue("");
        }
        tm.setEditable(true);
        tm.setFilteredDocument("0123456789-.E");
        gm.addProperty(tm);
        
        
        gm = new GroupModel("Equipment");
        ExtraComboBoxModel cm = new ExtraComboBoxModel();
        ArrayList<Object> options = new ArrayList<Object>();
        if (tl.getEquipment() != null) {
            // The blank option is offered only when equipment is set, so the user can clear it.
            options.add(" ");
        }
        if (prj != null && prj.getProjectModel().getEquipmentList() != null) {
            // Every piece of equipment in the project is offered, but valueChanged stores only
            // TransportationEquipment; any other choice, including the blank, clears the link's
            // equipment.
            for (Equipment e : prj.getProjectModel().getEquipmentList()) {
                    options.add(e);
            }
        }
        cm.setName("Equipment");
        cm.setHint("Specify a piece of equipment to be used along this link.");
        //set the options to the project's equipment list
        cm.setOptions(options.toArray());
        if (tl.getEquipment() != null) {
                cm.setValue(tl.getEquipment());
        }
        cm.setEditable(false);
        gm.addProperty(cm);
        pm.addGroup(gm);
        
        pm.addListener(this);
        return pm;
    }
    
    @Override
    public void valueChanged(ExtraModelEvent evt) {
        // The superclass handles its own properties before the branches below run.
        super.valueChanged(evt);
        Project prj = Project.getActiveProject();
        TransportationLink tl = (TransportationLink) link;

        if (evt.getItem().getName().equals("Distance")) {
            // Values that are not Strings are ignored; empty text becomes a distance of 0.
            if (evt.getNewValue() instanceof String) {
                String v = (String) evt.getNewValue();
                if (v.equals("")) {
                    v = "0";
                }
                prj.execute(new FieldEdit(this, tl, "distance", Double.valueOf(v)));
            }

        } else if (evt.getItem().getName().equals("Maximum Volume")) {
            if (evt.getNewValue() instanceof String) {
                String v = (String) evt.getNewValue();
                if (v.equals("")) {
                    prj.execute(new FieldEdit(this, tl, "maximumVolume", null));
                } else {
                    prj.execute(new FieldEdit(this, tl, "maximumVolume", Double.valueOf(v)));
                }
            }
            
        } else if (evt.getItem().getName().equals("Equipment")) {
                if (evt.getNewValue() instanceof TransportationEquipment) {
                    prj.execute(new FieldEdit(this, tl, "equipment", evt.getNewValue()));
                } else {
                    prj.execute(new FieldEdit(this, tl, "equipment", null));
                }
        }
    }
    
    @Override
    public TransferSiteFacade getTarget() {
        return (TransferSiteFacade) super.getTarget();
    }

    @Override
    public DredgeSiteFacade getSource() {
        return (DredgeSiteFacade) super.getSource();
    }

    @Override
    public TransportationLinkFacade clone(SiteFacade source,
            SiteFacade target) {
        // A copy is made only when the new ends are a dredge site and a transfer site and the
        // cloned link is a TransportationLink; otherwise null is returned.
        if ((source instanceof DredgeSiteFacade)
                && (target instanceof TransferSiteFacade)) {
            DredgeSiteFacade ds = (DredgeSiteFacade) source;
            TransferSiteFacade ts = (TransferSiteFacade) target;
            Link l = link.clone(source.getSite(), target.getSite());
            if (l instanceof TransportationLink) {
                return new TransportationLinkFacade((TransportationLink) l, ds, ts);
            }
        }
        return null;
    }

    public static String[] getColumnNames() {
        return new String[]{
                    "Name",
                    "Category",
                    "Source",
                    "Target",
                    "Equipment",
                    "Distance",
                    "Maximum Volume"
                };
    }

    @Override
    public ArrayList<Object> getDataFields() {
        // Distance and maximum volume are appended after the superclass fields, in the same order
        // as the last two column names.
        ArrayList<Object> dataFields = super.getDataFields();
        dataFields.add(((TransportationLink) link).getDistance());
        dataFields.add(((TransportationLink) link).getMaximumVolume());
        return dataFields;
    }
}
