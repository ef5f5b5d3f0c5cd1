package org.d2m2.app.project;

import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxUtils;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.data.DisposalSite;

/**
 * Represents disposal site entity in project
 */
public class DisposalSiteFacade extends TransferSiteFacade
{ 
    /**
     * Creates the disposal site
     */
    public DisposalSiteFacade()
    {       
        // Starts from a new, empty DisposalSite.
        this(new DisposalSite());
    }
    
    /**
     * Creates the disposal site
     * 
     * @param site associated entity
     */
    public DisposalSiteFacade(DisposalSite site)
    {
        // style is assigned here, not appended to, so any style set earlier in the constructor
        // chain is replaced.
        super(site);
        style = mxConstants.STYLE_PERIMETER + "=" + mxConstants.PERIMETER_TRIANGLE;
        style += ";" + mxConstants.STYLE_SHAPE + "=" + mxConstants.SHAPE_IMAGE;
        style += ";" + mxConstants.STYLE_IMAGE + "=" + "/org/d2m2/app/panels/diagrampanel/resources/icons/disposal.png";
        style += ";" + mxConstants.STYLE_DIRECTION + "=" + mxConstants.DIRECTION_NORTH;
        style += ";" + mxConstants.STYLE_VERTICAL_LABEL_POSITION + "=" + mxConstants.ALIGN_BOTTOM;
        // The label colour is read from the options once, when this facade is built.
        style += ";" + mxConstants.STYLE_FONTCOLOR + "=" + mxUtils.hexString(OptionModel.getInstance().getSiteLabelColor());
        
        // The shown value starts as the site's name.
        setValue(site.getName());
    }
    
    /**
     * Gets associated disposal site
     * 
     * @return associated disposal site
     */
    @Override
    public DisposalSite getSite()
    {
        return (DisposalSite)site;
    }  
    
    /**
     * Sets disposal site
     * 
     * @param site diposal site
     */
    public void setSite(DisposalSite site)
    {
        // Typed as DisposalSite so that sites set here keep the cast in getSite valid.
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
        return "Disposal Site";
    }

    /**
     * Creates a clone of entity
     * 
     * @return DisposalSiteFacade clone of entity
     */
    @Override
    public DisposalSiteFacade clone()
    {
        // Clone site entity
        DisposalSite ds = (DisposalSite)site.clone();
        // A null site clone gives a null facade, so callers must check the result.
        if (ds != null)
            return new DisposalSiteFacade(ds);
        return null;
    } 
}
