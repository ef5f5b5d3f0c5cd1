/*
 * Shows the active project as a zoomable graph and keeps that graph in step with the project.
 * setProject swaps in a fresh DiagramView and loads the project's grouped sites and links in one
 * model update. It also registers a ProjectListener that mirrors selections, additions, removals
 * and edits into the graph, and highlights the links of a single selected site. The toolbar
 * carries draggable labels that start drags of new sites, the auto-link button bound to
 * DiagramActions, and an editable zoom combo. The combo's text is filtered by FilteredDocument,
 * turned into a scale by setGraphScale, and can also be stepped with the mouse wheel.
 */
package org.d2m2.app.panels.diagrampanel;

import com.mxgraph.model.mxGeometry;
import com.mxgraph.swing.util.mxGraphTransferable;
import com.mxgraph.util.mxConstants;
import com.mxgraph.util.mxRectangle;
import com.mxgraph.util.mxUtils;
import com.mxgraph.view.mxGraph;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.d2m2.app.dialogs.optiondialog.OptionModel;
import org.d2m2.app.etc.Utilz;
import org.d2m2.app.project.CategoryFacade;
import org.d2m2.app.project.DisposalSiteFacade;
import org.d2m2.app.project.DredgeSiteFacade;
import org.d2m2.app.project.EquipmentFacade;
import org.d2m2.app.project.LinkFacade;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectEvent;
import org.d2m2.app.project.ProjectItem;
import org.d2m2.app.project.ProjectListener;
import org.d2m2.app.project.SiteFacade;
import org.d2m2.app.project.TransferSiteFacade;
import org.d2m2.app.project.TransportationLinkFacade;
import org.d2m2.data.Category;
import org.d2m2.data.Equipment;
import org.d2m2.data.Link;
import org.d2m2.data.Site;
import org.d2m2.data.TopographyRelation;
import org.jdesktop.application.Application;

@SuppressWarnings("serial")
public class DiagramPanel extends javax.swing.JPanel {

    /**
     * When this is already raised, for example through setSilent, project selections are not
     * pushed into the graph. Otherwise it is raised only around setSelectionCells, so code
     * checking isSilent can tell that change came from the project.
     */
    private boolean silent = false;

    private boolean fullScreenMode = false;

    /**
     * View without a project until setProject removes it and adds one built for the project.
     */
    private DiagramView graphView = new DiagramView(this);
    /**
     * Links that the last highlight call drew highlighted, kept so the next call can restore their
     * normal style.
     */
    private ArrayList<LinkFacade> links = new ArrayList<LinkFacade>();

    private ArrayList<ProjectListener> listeners = new ArrayList<ProjectListener>();

    public DiagramPanel() {
        initComponents();
        initNorthToolBar();
        initGraphView();
    }

    private void initNorthToolBar() {
        javax.swing.ActionMap actionMap
                = Application.getInstance().getContext().
                getActionMap(DiagramActions.getInstance());
        // The button takes the autoLinkSites action from the shared DiagramActions. It is
        // therefore enabled only while that bean's opened property is true.
        autoLinkButton.setAction(actionMap.get("autoLinkSites"));
    }

    /**
     * Sets up the D&D site functionality.
     */
    private void initGraphView() {
        add(graphView, BorderLayout.CENTER);

        // Adds document filter to restrict input to numerical values.
        ((JTextField)scaleComboBox.getEditor().getEditorComponent()).
            setDocument(new FilteredDocument());
        
        // Populates the percentage combo box with values.
        scaleComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]
                {"25%", "50%", "75%", "100%", "125%", "150%", "175%", "200%", "250%", "300%"}
        ));
        // Index 3 is "100%". Selecting it fires the item listener, so setGraphScale runs once now
        // on the project-less view. The combo stays disabled until setProject enables it.
        scaleComboBox.setSelectedIndex(3);

        // D&D functionality.
        DragSource dragSource = DragSource.getDefaultDragSource();
        // Each site label gets a drop target that accepts copy or move. It also gets a gesture
        // recognizer whose SiteGestureHandler builds the new site from the label's name.
        addDredgeSiteLabel.setDropTarget(new DropTarget(graphView, new DropTargetHandler()));
        dragSource.createDefaultDragGestureRecognizer(addDredgeSiteLabel,
                DnDConstants.ACTION_COPY_OR_MOVE, new SiteGestureHandler());
        addTransferSiteLabel.setDropTarget(new DropTarget(graphView, new DropTargetHandler()));
        dragSource.createDefaultDragGestureRecognizer(addTransferSiteLabel,
                DnDConstants.ACTION_COPY_OR_MOVE, new SiteGestureHandler());
        addDisposalSiteLabel.setDropTarget(new DropTarget(graphView, new DropTargetHandler()));
        dragSource.createDefaultDragGestureRecognizer(addDisposalSiteLabel,
                DnDConstants.ACTION_COPY_OR_MOVE, new SiteGestureHandler());
    }

    public DiagramView getGraphView() {
        return graphView;
    }

    public void setProject(final Project prj) {

        // The panel stays hidden from here until the new view has been added and scaled to the
        // combo's current zoom.
        prj.clearSelection();
        setVisible(false);
        remove(graphView);
        graphView = new DiagramView(this, prj);
        graphView.setPanning(true);
        add(graphView, BorderLayout.CENTER);
        setGraphScale();

        scaleComboBox.setEnabled(true);
        
        setVisible(true);

        // Mouse wheel zooms the graph.
        graphView.addMouseWheelListener(new mouseWheelListener());

        // Listen to item selection/addition/edition/removal in the project.
        prj.addListener(new ProjectListener() {
            public void itemsSelected(ProjectEvent evt) {

                if (evt.getItems() != null) {

                    if (!silent) {
                        silent = true;
                        graphView.getGraph().setSelectionCells(evt.getItems());
                        silent = false;
                    }

                    // Only a single selected site highlights its links. Several items, a link or
                    // an empty array clear the highlight.
                    if (evt.getItems().length == 1 && evt.getItems()[0] instanceof SiteFacade) {
                        highlight((SiteFacade) evt.getItems()[0]);
                    } // Otherwise clear the highlight.
                    else {
                        highlight(null);
                    }
                }
            }

            public void itemAdded(ProjectEvent evt) {
                // Wrapping the loop in beginUpdate and endUpdate makes the model report all added
                // cells as one change.
                graphView.getGraph().getModel().beginUpdate();
                for (ProjectItem item : evt.getItems()) {
                    if (item instanceof SiteFacade) {
                        Site s = ((SiteFacade) item).getSite();
                        // A site is shown when it has no category or its category is visible;
                        // otherwise it is added hidden.
                        if (s.getCategory()!=null && s.getCategory().isVisible() ||
                                s.getCategory()==null)
                            graphView.getGraph().getModel().setVisible(item, true);
                        else
                            graphView.getGraph().getModel().setVisible(item, false);
                        graphView.getGraph().addCell(item);
                    } else if (item instanceof LinkFacade) {
                      LinkFacade lf = (LinkFacade)item;
                      Link l = lf.getLink();
                      Equipment e = l.getEquipment();
                      Category sc = l.getSource().getCategory();
                      Category tc = l.getTarget().getCategory();
                      // The link is hidden when any of these has a category that is not visible:
                      // the link itself, its equipment, its source site or its target site. Items
                      // with no category never hide it. Source and target are read without a null
                      // check, so each link added here must have both.
                      if ((l.getCategory()!=null && (l.getCategory()==null || !l.getCategory().isVisible())) ||
                              e!=null && (e==null || (e.getCategory()!=null && (e.getCategory()==null
                              || !e.getCategory().isVisible()))) ||
                              (sc!=null && (sc==null || !sc.isVisible())) ||
                              (tc!=null && (tc==null || !tc.isVisible())))
                        graphView.getGraph().getModel().setVisible(lf, false);
                      else
                        graphView.getGraph().getModel().setVisible(lf, true);
                      graphView.getGraph().addEdge(item, null,
                        lf.getSourceSite(),
                        lf.getTargetSite(), 1);
                    }
                }
                graphView.getGraph().getModel().endUpdate();
            }

            public void itemRemoved(ProjectEvent evt) {
                if (evt.getItems() != null) {
                    // Removed items are dropped from the graph as cells; a null array is ignored.
                    graphView.getGraph().removeCells(evt.getItems());
                }
            }

            public void itemEdited(ProjectEvent evt) {
                if (evt.getItem() instanceof SiteFacade ||
                        evt.getItem() instanceof LinkFacade ||
                        evt.getItem() instanceof EquipmentFacade) {
                    // For sites, links and equipment only edits of the category, equipment or name
                    // field do specific work. Other fields fall through to the final validate and
                    // repaint.
                    if (evt.getEdit()!=null && evt.getEdit().getFieldName().equals("category"))
                    {
                        if (evt.getItem() instanceof LinkFacade)
                        {
                            LinkFacade lf = (LinkFacade)evt.getItem();
                            // A link's color comes from its category when it has one. Otherwise it
                            // uses the option model's transportation or transfer link color,
                            // depending on the facade type. Clearing the link's cached view state
                            // makes the new color show.
                            if (lf.getLink().getCategory()!=null)
                                lf.setLinkColor(lf.getLink().getCategory().getLinkColor());
                            else if (lf instanceof TransportationLinkFacade)
                                lf.setLinkColor(OptionModel.getInstance().getTransportationLinkColor());
                            else
                                lf.setLinkColor(OptionModel.getInstance().getTransferLinkColor());
                            graphView.getGraph().getView().clear(lf, false, false);
                        }
                        ((Project)(graphView.getGraph())).hideItems();
                    }
                    else
                    if (evt.getEdit()!=null && evt.getEdit().getFieldName().equals("equipment"))
                    {
                        ((Project)(graphView.getGraph())).hideItems();
                    }
                    else if (evt.getEdit()!=null && evt.getEdit().getFieldName().equals("name"))
                        graphView.getGraph().getView().invalidate(evt.getItem());
                }
                else if (evt.getItem() instanceof CategoryFacade) {
                    // Toggling a category's visible field is the only category edit handled here.
                    if (evt.getEdit()!=null && evt.getEdit().getFieldName().equals("visible"))
                    {
                        ((Project)(graphView.getGraph())).hideItems();
                    }
                }
                else if (evt.getItem() instanceof Project) {
                    if (evt.getEdit()!=null && evt.getEdit().getFieldName().equals("backgroundImage"))
                    {
                        Project prj = (Project)evt.getItem();
                        String s="";
                        // The stored background path is resolved against the project file's folder
                        // when the project has a file with a parent folder. Otherwise the path is
                        // used as stored.
                        if (prj.getFile()!=null && prj.getFile().getParent()!=null)
                            s = Utilz.fromRelative(prj.getFile().getParent(),
                                    prj.getProjectModel().getBackgroundImage());
                        else
                            s = prj.getProjectModel().getBackgroundImage();
                        // When the resolved file does not exist, the background image is cleared.
                        // Removing either the path or the file therefore takes the image away.
                        if (new File(s).exists()) {
                            graphView.getViewport().setOpaque(true);
                            graphView.setBackgroundImage(new ImageIcon(s));
                        } else
                        {
                            graphView.getViewport().setOpaque(true);
                            graphView.setBackgroundImage(null);
                        }
                    }
                }
                // Every edit event, handled or not, ends with a validate and repaint of the whole
                // view.
                graphView.getGraph().getView().validate();
                graphView.repaint();
            }
        });

        // Adds groups to graph.
        graphView.getGraph().getModel().beginUpdate();
        // Existing items are loaded group by group in one model update. Unlike itemAdded, no
        // visibility is set here.
        for (int i = 0; i < prj.getGroupCount(); i++) {
            for (ProjectItem item : prj.getGroup(i).getItems()) {
                if (item instanceof SiteFacade) {
                    graphView.getGraph().addCell(item);
                } else if (item instanceof LinkFacade) {
                    LinkFacade lf = (LinkFacade)item;
                    graphView.getGraph().addEdge(item, null,
                            lf.getSourceSite(),
                            lf.getTargetSite(), 1);
                }
            }
        }
        graphView.getGraph().getModel().endUpdate();

        // Add the background image
        String s="";
        if (prj.getFile()!=null && prj.getFile().getParent()!=null)
            s = Utilz.fromRelative(prj.getFile().getParent(),
                    prj.getProjectModel().getBackgroundImage());
        else
            s = prj.getProjectModel().getBackgroundImage();
        // Unlike the edit handler, a missing image leaves the view's background unset.
        if (new File(s).exists()) {
          graphView.getViewport().setOpaque(true);
          graphView.setBackgroundImage(new ImageIcon(s));
        }
    }

    public void setFullScreenMode() {
        northToolBar.setVisible(false);
        fullScreenMode = true;
    }

    /**
     * Restores the style of the links highlighted by the previous call. It then gives every
     * LinkFacade edge of sf the highlight style and records it in links; a null sf only clears.
     * Each clear call drops the cached cell state so the changed style takes effect on the final
     * validate.
     */
    private void highlight(SiteFacade sf) {
        mxGraph g = graphView.getGraph();

        // Un-highlight current links.
        if (links.size() > 0) {
            for (LinkFacade link : links) {
                link.setStyle(link.getLinkStyle());
                g.getView().clear(link, true, true);
            }
            links.clear();
        }

        // Highlight edges connected with the selected site.
        if (sf != null) {
            for (Object o : g.getEdges(sf)) {
                if (o instanceof LinkFacade) {
                    LinkFacade lf = (LinkFacade) o;
                    // The style reads strokeColor=<hex of the project's highlight
                    // color>;strokeWidth=2.5. It replaces the link's style until the next
                    // highlight call restores getLinkStyle.
                    String style = mxConstants.STYLE_STROKECOLOR + "="
                            + mxUtils.hexString(((Project) g).getLinkHighlightColor());
                    style = style + ";" + mxConstants.STYLE_STROKEWIDTH + "=2.5";

                    lf.setStyle(style);
                    links.add(lf);
                    g.getView().clear(lf, true, true);
                }
            }
        }

        g.getView().validate();
        g.repaint();
    }

    public boolean isSilent() {
        return silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void addListener(ProjectListener listener) {
        listeners.add(listener);
    }

    /**
     * Normalizes the combo text and zooms to it. Typed "150" gets a percent sign appended, which
     * reruns this method through the item listener, and gives 1.5. Empty text, or text starting
     * with "%", becomes "5%" and gives scale 0.05. The factor is clamped to 0.01..16, and
     * FilteredDocument limits typed values to 1..1000, so typed entries give 0.01..10.
     */
    private void setGraphScale() {
        if (graphView != null) {
            String zoom = (String) scaleComboBox.getSelectedItem();
            if (!zoom.equals("") && zoom.indexOf("%") < 0) {
                scaleComboBox.setSelectedItem(zoom + "%");
            } else if (zoom.equals("") || zoom.indexOf("%") == 0) {
                scaleComboBox.setSelectedItem("5%");
                zoom = "5%";
            }
            // Every percent sign is removed before parsing, so "150%" parses as 150.
            zoom = zoom.replace("%", "");
            double scale = Math.min(16, Math.max(0.01, Double.parseDouble(zoom) / 100));
            graphView.zoomTo(scale, graphView.isCenterZoom());
        }
    }

    class SiteGestureHandler implements DragGestureListener {

        public void dragGestureRecognized(DragGestureEvent evt) {
            if (Project.getActiveProject() != null) {
                // One fixed cost factor of 1.0 is prepared for each optimization criterion of the
                // active project. With no active project, no drag starts.
                int size = Project.getActiveProject().getProjectModel().
                        getOptimizationCriteria().size();
                double[] fixedCosts = new double[size];
                for (int i=0;i<size;i++)
                    fixedCosts[i] = 1.0;
                SiteFacade sf = null;
                // The label's component name picks the site type. Transfer and disposal sites
                // start with one default topography relation; dredge sites start with none. Any
                // other component starts no drag.
                if (evt.getComponent().getName().equals("addDredgeSiteLabel")) {
                    sf = new DredgeSiteFacade();
                } else if (evt.getComponent().getName().equals("addTransferSiteLabel")) {
                    sf = new TransferSiteFacade();
                    ((TransferSiteFacade)sf).getSite().addTopographyRelation(new TopographyRelation());
                } else if (evt.getComponent().getName().equals("addDisposalSiteLabel")) {
                    sf = new DisposalSiteFacade();
                    ((DisposalSiteFacade)sf).getSite().addTopographyRelation(new TopographyRelation());
                }

                if (sf != null) {
                    sf.getSite().setFixedCostFactors(fixedCosts);
                    // A clone of the site's geometry gives the transferable its bounds, so the
                    // transferable does not share the facade's own geometry object.
                    mxRectangle rec = (mxGeometry) sf.getGeometry().clone();
                    mxGraphTransferable t = new mxGraphTransferable(new Object[]{sf}, rec);
                    // The drag starts with no cursor, no image and a zero offset, carrying the new
                    // facade as its single cell.
                    evt.startDrag(null, null, new Point(), t, null);
                }
            }
        }
    }

    class DropTargetHandler implements DropTargetListener {

        /**
         * Accepts copy or move on entry. The drop and the other callbacks do nothing in this
         * class.
         */
        public void dragEnter(DropTargetDragEvent evt) {
            evt.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        }

        public void dragExit(DropTargetEvent evt) {
        }

        public void dragOver(DropTargetDragEvent evt) {
        }

        public void drop(DropTargetDropEvent evt) {
        }

        public void dropActionChanged(DropTargetDragEvent evt) {
        }
    }

    /**
     * Steps the zoom level up or down with the scroll wheel.
     */
    public class mouseWheelListener implements MouseWheelListener {

        /**
         * A negative rotation, with the wheel turned away from the user, selects the next larger
         * entry; zero or positive selects the next smaller one. The selection change rescales
         * through the item listener, so at "100%" one notch up gives "125%". A typed value not in
         * the list has index -1, so the wheel leaves it unchanged.
         */
        public void mouseWheelMoved(MouseWheelEvent e) {
            int notches = e.getWheelRotation();
            if (notches < 0) { // if adjusted in positive direction, i.e., zoom increase
                int scaleIndex = scaleComboBox.getSelectedIndex();
                if (scaleIndex >= 0 && scaleIndex < (scaleComboBox.getItemCount() - 1)) { // upper increment check
                    String newScale = scaleComboBox.getItemAt(scaleIndex+1);
                    scaleComboBox.getModel().setSelectedItem(newScale);
                }
            } else { // if adjusted in negative direction, i.e., zoom decrease
                int scaleIndex = scaleComboBox.getSelectedIndex();
                if (scaleIndex > 0) { // lower increment check
                    String newScale = scaleComboBox.getItemAt(scaleIndex - 1);
                    scaleComboBox.getModel().setSelectedItem(newScale);
                }
            }
        }
    }

    public boolean isFullScreenMode() {
        return fullScreenMode;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents()
    {

        northToolBar = new javax.swing.JToolBar();
        addDredgeSiteLabel = new javax.swing.JLabel();
        separator1 = new javax.swing.JToolBar.Separator();
        addDisposalSiteLabel = new javax.swing.JLabel();
        separator2 = new javax.swing.JToolBar.Separator();
        addTransferSiteLabel = new javax.swing.JLabel();
        separator5 = new javax.swing.JToolBar.Separator();
        autoLinkButton = new javax.swing.JButton();
        scaleComboBox = new javax.swing.JComboBox<String>();

        setFocusable(false);
        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        northToolBar.setRollover(true);
        northToolBar.setMaximumSize(new java.awt.Dimension(210, 32769));
        northToolBar.setMinimumSize(new java.awt.Dimension(210, 30));
        northToolBar.setName("northToolBar"); // NOI18N

        addDredgeSiteLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(org.d2m2.app.MainApplication.class).getContext().getResourceMap(DiagramPanel.class);
        addDredgeSiteLabel.setIcon(resourceMap.getIcon("addDredgeSiteLabel.icon")); // NOI18N
        addDredgeSiteLabel.setToolTipText(resourceMap.getString("addDredgeSiteLabel.toolTipText")); // NOI18N
        // SiteGestureHandler compares these names to pick the site type, so they must stay in step
        // with it.
        addDredgeSiteLabel.setName("addDredgeSiteLabel"); // NOI18N
        northToolBar.add(addDredgeSiteLabel);

        separator1.setName("separator1"); // NOI18N
        northToolBar.add(separator1);

        addDisposalSiteLabel.setIcon(resourceMap.getIcon("addDisposalSiteLabel.icon")); // NOI18N
        addDisposalSiteLabel.setToolTipText(resourceMap.getString("addDisposalSiteLabel.toolTipText")); // NOI18N
        addDisposalSiteLabel.setName("addDisposalSiteLabel"); // NOI18N
        northToolBar.add(addDisposalSiteLabel);

        separator2.setName("separator2"); // NOI18N
        northToolBar.add(separator2);

        addTransferSiteLabel.setIcon(resourceMap.getIcon("addTransferSiteLabel.icon")); // NOI18N
        addTransferSiteLabel.setToolTipText(resourceMap.getString("addTransferSiteLabel.toolTipText")); // NOI18N
        addTransferSiteLabel.setName("addTransferSiteLabel"); // NOI18N
        northToolBar.add(addTransferSiteLabel);

        separator5.setName("separator5"); // NOI18N
        northToolBar.add(separator5);

        autoLinkButton.setIcon(resourceMap.getIcon("autoLinkButton.icon")); // NOI18N
        autoLinkButton.setToolTipText(resourceMap.getString("autoLinkButton.toolTipText")); // NOI18N
        autoLinkButton.setFocusable(false);
        autoLinkButton.setHideActionText(true);
        autoLinkButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        autoLinkButton.setName("autoLinkButton"); // NOI18N
        autoLinkButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(autoLinkButton);

        scaleComboBox.setEditable(true);
        scaleComboBox.setToolTipText(resourceMap.getString("scaleComboBox.toolTipText")); // NOI18N
        scaleComboBox.setEnabled(false);
        scaleComboBox.setMaximumSize(new java.awt.Dimension(65, 26));
        scaleComboBox.setMinimumSize(new java.awt.Dimension(65, 26));
        scaleComboBox.setName("scaleComboBox"); // NOI18N
        scaleComboBox.setPreferredSize(new java.awt.Dimension(65, 26));
        // JComboBox reports both the deselection and the selection, so setGraphScale usually runs
        // twice per change with the same result.
        scaleComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                scaleComboBoxItemStateChanged(evt);
            }
        });
        northToolBar.add(scaleComboBox);

        add(northToolBar, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

  private void scaleComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_scaleComboBoxItemStateChanged
      setGraphScale();
  }//GEN-LAST:event_scaleComboBoxItemStateChanged

    /**
     * Accepts an insertion only when its characters, minus a trailing suffix, are all accepted
     * characters. The whole text after the insert, minus a trailing suffix, must also parse to a
     * number between min and max. Typing "0" into "100" gives 1000 and is kept; another "0" gives
     * 10000 and is dropped. A "0" typed into empty text gives 0 and is dropped.
     */
    public class FilteredDocument extends PlainDocument {


      protected String acceptedChars = null;
      /**
       * Limits for the number the whole text may hold. With the "%" suffix, 1 and 1000 become
       * scales 0.01 and 10 in setGraphScale.
       */
      protected double max = 1000;
      protected double min = 1;
      protected String suffix = "%";

      public FilteredDocument() {
        acceptedChars = "0123456789";
      }


      @Override
      public void insertString(int position, String s,
                               AttributeSet attr) throws BadLocationException {
        if (s == null) return;

        String str = s;
        int offset = position;
        // avoids users from inputting non numerical characters
        boolean hasSuffix = s.endsWith(suffix) && !suffix.isEmpty();
        if (hasSuffix)
          str = str.substring(0, str.length()-suffix.length());
        // With an empty accepted set, every character passes this check.
        if (!acceptedChars.isEmpty()) {
          for (int i=0;i<str.length();i++)
            if (acceptedChars.indexOf(str.charAt(i) + "") == -1)
              return;
        }
        // avoids users from inputting a number smaller than 1 or greater than 1000
        StringBuffer sb = new StringBuffer();
        sb.append(super.getText(0, super.getLength()));
        String ss = str;
        if (hasSuffix)
          ss += suffix;
        sb.insert(offset, ss);
        // A suffix already in the text that is no longer at the end makes parsing fail. Typing "1"
        // after "50%" gives "50%1", so that insert is dropped.
        ss = sb.toString();
        if (ss.endsWith(suffix) && !suffix.isEmpty())
          ss = ss.substring(0, ss.length()-suffix.length());
        try {
          double d = Double.valueOf(ss).doubleValue();
          if (d < min || d > max)
            return;
        } catch (Exception e) {
          return;
        }
        if (hasSuffix)
          str += suffix;
        super.insertString(offset, str, attr);
      }

    }


 // <editor-fold defaultstate="collapsed" desc="Variables declaration">//GEN-BEGIN:variables
 private javax.swing.JLabel addDisposalSiteLabel;
 private javax.swing.JLabel addDredgeSiteLabel;
 private javax.swing.JLabel addTransferSiteLabel;
 private javax.swing.JButton autoLinkButton;
 private javax.swing.JToolBar northToolBar;
 private javax.swing.JComboBox<String> scaleComboBox;
 private javax.swing.JToolBar.Separator separator1;
 private javax.swing.JToolBar.Separator separator2;
 private javax.swing.JToolBar.Separator separator5;
 // End of variables declaration//GEN-END:variables
}
