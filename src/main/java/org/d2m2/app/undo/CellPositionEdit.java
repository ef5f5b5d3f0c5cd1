/*
 * Undoable record of a site's cell having been moved by dx and dy. The first execute only clears
 * the skip flag. Each later call moves the site and its cell by the stored offset. Every call
 * negates the offset.
 */
package org.d2m2.app.undo;

import org.d2m2.app.project.Project;
import org.d2m2.app.project.SiteFacade;

public class CellPositionEdit extends AtomicEdit {
    protected SiteFacade site;
    protected double dx;
    protected double dy;
    protected boolean skip;

    public CellPositionEdit(SiteFacade site, double dx, double dy) {
        super();
        this.site = site;
        this.dx = dx;
        this.dy = dy;
        this.skip = true;
    }

    public SiteFacade getSite() {
        return site;
    }

    public void setSite(SiteFacade site) {
        this.site = site;
    }

    public double getdX() {
        return dx;
    }

    public void setdX(double dx) {
        this.dx = dx;
    }

    public double getdY() {
        return dy;
    }

    public void setdY(double dy) {
        this.dy = dy;
    }

    @Override
    public boolean isFor(Object object) {
        return false;
    }

    @Override
    public void execute() {
        if (!skip) {
            fireItemChanged();
        } else {
            skip = false;
        }
        // Negated on every call, whether or not anything moved. With dx 5, the first call leaves
        // the site in place and stores -5; the next call moves the site by -5 and stores 5.
        dx = -dx;
        dy = -dy;
    }

    protected void fireItemChanged() {
        Project prj = Project.getActiveProject();
        // Nothing moves without an active project, but execute still negates the offset.
        if (prj != null) {
            site.getSite().setX(site.getSite().getX() + dx);
            site.getSite().setY(site.getSite().getY() + dy);
            prj.translateCell(site, dx, dy);
        }
    }
}
