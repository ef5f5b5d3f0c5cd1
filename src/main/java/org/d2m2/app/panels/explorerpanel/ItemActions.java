/*
 * Holds the explorer's toolbar commands as Swing Application Framework actions on one shared
 * instance. Every @Action method is enabled only while the bound "opened" property is true, and
 * setOpened fires a property change so the framework updates each action's enabled state. Each
 * command creates a new item for the active project, adds it to that project, and then selects it
 * there. When no project is active, a command does nothing.
 */
package org.d2m2.app.panels.explorerpanel;

import org.d2m2.app.project.CategoryFacade;
import org.d2m2.app.project.LinkCategoryFacade;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.SiteCategoryFacade;
import org.d2m2.app.project.TransportationEquipmentFacade;
import org.d2m2.data.DisposalSiteCategory;
import org.d2m2.data.DistanceVsCostRelation;
import org.d2m2.data.DredgeSiteCategory;
import org.d2m2.data.EquipmentCategory;
import org.d2m2.data.LinkCategory;
import org.d2m2.data.TransferSiteCategory;
import org.jdesktop.application.AbstractBean;
import org.jdesktop.application.Action;

/**
 * Commands available for grouping site and equipment items.
 * 
 */
public class ItemActions extends AbstractBean {

    /**
     * Starts false, so all actions begin disabled until setOpened(true) is called.
     */
    private boolean opened;

    public static ItemActions getInstance() {
        return instance;
    }
    /**
     * Created when the class is initialised, so getInstance never returns null.
     */
    private static ItemActions instance = new ItemActions();

    /**
     * Check if active project is opened
     * @return true if active project is opened
     */
    public boolean isOpened() {
        return opened;
    }

    /**
     * Change project opened status.
     * @param opened project status
     */
    public void setOpened(boolean opened) {
        boolean old = this.opened;
        this.opened = opened;
        // The old value is passed so that no event is delivered when the value does not change,
        // for example when setOpened(true) is called twice.
        firePropertyChange("opened", old, opened);
    }
    
    /**
     * Add new equipment element.
     */
    @Action(enabledProperty = "opened")
    public void addEquipment() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // The number of optimization criteria sets the array length; for example, 3 criteria
            // give the equipment and its first distance-cost relation, at distance 0, each a
            // zero-filled double[3].
            int size = prj.getProjectModel().getOptimizationCriteria().size();
            TransportationEquipmentFacade ef = new TransportationEquipmentFacade(new double[size]);
            ef.getEquipment().addDistanceVsCostRelation(new DistanceVsCostRelation(0., new double[size]));
            // Added before it is selected, so the selection refers to an item already in the
            // project.
            prj.addEquipment(ef);
            prj.selectItem(ef);
        }
    }
    
    /**
     * Add new category for equipment.
     */
    @Action(enabledProperty = "opened")
    public void addEquipmentCategory() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // Wraps a new, default-constructed category, which is then added and selected like the
            // equipment above.
            CategoryFacade cf = new CategoryFacade(new EquipmentCategory());
            prj.addCategory(cf);
            prj.selectItem(cf);
        }
    }

    /**
     * Add new category for disposal site items.
     */
    @Action(enabledProperty = "opened")
    public void addDisposalCategory() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // Same add-then-select pattern, with a disposal-site category wrapped in a
            // SiteCategoryFacade.
            SiteCategoryFacade cf = new SiteCategoryFacade(new DisposalSiteCategory());
            prj.addCategory(cf);
            prj.selectItem(cf);
        }
    }

    /**
     * Add new category for dredge site items.
     */
    @Action(enabledProperty = "opened")
    public void addDredgeCategory() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // Same pattern, with a dredge-site category.
            SiteCategoryFacade cf = new SiteCategoryFacade(new DredgeSiteCategory());
            prj.addCategory(cf);
            prj.selectItem(cf);
        }
    }

    /**
     * Add new category for handling site items.
     */
    @Action(enabledProperty = "opened")
    public void addTransferCategory() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // Same pattern, with a transfer-site category.
            SiteCategoryFacade cf = new SiteCategoryFacade(new TransferSiteCategory());
            prj.addCategory(cf);
            prj.selectItem(cf);
        }
    }
    
    /**
     * Add new category for links.
     */
    @Action(enabledProperty = "opened")
    public void addLinkCategory() {
        Project prj = Project.getActiveProject();
        if (prj != null) {
            // Same pattern, with a link category wrapped in its own facade type.
            LinkCategoryFacade cf = new LinkCategoryFacade(new LinkCategory());
            prj.addCategory(cf);
            prj.selectItem(cf);
        }
    }
}
