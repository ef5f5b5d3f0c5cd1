/*
 * Shows a project as a tree, with a toolbar of buttons that add equipment and categories, and
 * keeps the tree selection and the project's selection in step in both directions. The constructor
 * builds the Swing components, binds the toolbar buttons to actions of the shared ItemActions
 * instance, then installs the tree model. setProject must be called before the tree has any
 * content, because it gives the model its root and registers the listeners. A selection made in
 * the tree is forwarded to the project through selectItems. A selection announced by the project
 * is mirrored into the tree through setSelectedSilent, and the shared silent flag stops either
 * direction from echoing back into the other.
 */
package org.d2m2.app.panels.explorerpanel;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.ActionMap;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.d2m2.app.project.Group;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectEvent;
import org.d2m2.app.project.ProjectItem;
import org.d2m2.app.project.ProjectListener;

/**
 * Explorer panel provides UI for grouping site and equipment items.
 * 
 */
public class ExplorerPanel extends JPanel {

    /**
     * Create new explorer panel and initialize components.
     */
    public ExplorerPanel() {
        // initComponents must run first, because the next two methods use the buttons and treeView
        // that it creates; treeModel already exists here, since field initializers run before the
        // constructor body.
        initComponents();
        initNorthToolBar();
        initTreeView();
    }

    
    /**
     * Holds a reference back to this panel so the model's project listener can save and restore
     * expansion state and reapply the selection after a rebuild.
     */
    private ExplorerTreeModel treeModel = new ExplorerTreeModel(this);
    
    /**
     * Get root of the tree - reference to project.
     * @return reference to project
     */
    public Project getProject() {
        // Returns null until setProject has been called.
        return treeModel.getRoot();
    }
    
    /**
     * Set project to be displayed in this explorer.
     * @param prj project to be displayed
     */
    public void setProject(Project prj) {

        // prj must not be null: both setRoot and the next line dereference it.
        treeModel.setRoot(prj);
        prj.addListener(new ProjectListener() {
            public void itemsSelected(ProjectEvent evt) {
                // silent is true while treeViewValueChanged is pushing the tree's own selection
                // into the project, so that echo is ignored rather than written back into the
                // tree.
                if (silent) return;
                if (evt.getItems() != null)
                    setSelectedSilent(evt.getItems());
            }
            public void itemAdded(ProjectEvent evt) { }
            public void itemRemoved(ProjectEvent evt) { }
            // Only repaints, so changed labels are redrawn; edits that need a rebuild are handled
            // by the tree model's own project listener.
            public void itemEdited(ProjectEvent evt) {
                if (evt.getItem() != null) {
                    treeView.repaint();
                }
            }
            
        });
    }

    
    private void initTreeView() {

        // JTree registers itself as a listener of the model here, through addTreeModelListener.
        treeView.setModel(treeModel);
        treeView.setCellRenderer(new DefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                // groups are always shown as folders, even when empty
                if (value instanceof Group)
                    leaf = false;
                // Passing the adjusted leaf flag makes the default renderer draw an empty Group
                // with a folder icon instead of a leaf icon.
                return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            }

        });
    }
    
    private void initNorthToolBar() {
        // The action map is built by the Swing Application Framework from the @Action methods of
        // the ItemActions singleton, so each key string below must match one of those method
        // names.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance().getContext().getActionMap(ItemActions.getInstance());
        addEquipmentButton.setAction(actionMap.get("addEquipment"));
        addEquipmentCategoryButton.setAction(actionMap.get("addEquipmentCategory"));
        addDredgeCategoryButton.setAction(actionMap.get("addDredgeCategory"));
        addTransferCategoryButton.setAction(actionMap.get("addTransferCategory"));
        addDisposalCategoryButton.setAction(actionMap.get("addDisposalCategory"));
        addLinkCategoryButton.setAction(actionMap.get("addLinkCategory"));
    }
    
    /**
     * A plain flag, not a lock, shared by both selection paths; every block that sets it to true
     * resets it to false afterwards.
     */
    private boolean silent = false; // mutex

    /**
     * Select specified project items without generating selection event.
     * @param items array of items to be selected
     */
    public void setSelectedSilent(Object[] items) {
        // items must not be null, and every item must be reachable from the project root, because
        // getPath returns an empty array for a node it cannot find, and TreePath rejects an empty
        // array.
        TreePath[] p = new TreePath[items.length];

        // Set before setSelectionPaths, because JTree notifies its selection listeners during that
        // call, which runs treeViewValueChanged; without the flag the selection would be sent back
        // to the project.
        silent = true;

        for (int i = 0; i < items.length; i++) {
            p[i] = new TreePath(treeModel.getPath(items[i]));
        }
        treeView.setSelectionPaths(p);

        silent = false;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        explorerTreeScrollPane = new javax.swing.JScrollPane();
        treeView = new javax.swing.JTree();
        northToolBar = new javax.swing.JToolBar();
        addEquipmentButton = new javax.swing.JButton();
        addEquipmentCategoryButton = new javax.swing.JButton();
        addLinkCategoryButton = new javax.swing.JButton();
        addDredgeCategoryButton = new javax.swing.JButton();
        addDisposalCategoryButton = new javax.swing.JButton();
        addTransferCategoryButton = new javax.swing.JButton();

        // Minimum size in pixels, used by whatever layout contains this panel.
        setMinimumSize(new java.awt.Dimension(108, 55));
        setName("Form"); // NOI18N
        setLayout(new java.awt.BorderLayout());

        explorerTreeScrollPane.setName("explorerTreeScrollPane"); // NOI18N

        treeView.setName("treeView"); // NOI18N
        // Every selection change in the tree, including those made through setSelectedSilent, is
        // routed to treeViewValueChanged.
        treeView.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            public void valueChanged(javax.swing.event.TreeSelectionEvent evt) {
                treeViewValueChanged(evt);
            }
        });
        explorerTreeScrollPane.setViewportView(treeView);

        // The scrolling tree fills the centre of the BorderLayout, and the toolbar is added above
        // it at the end of this method.
        add(explorerTreeScrollPane, java.awt.BorderLayout.CENTER);

        northToolBar.setRollover(true);
        northToolBar.setMinimumSize(new java.awt.Dimension(0, 30));
        northToolBar.setName("northToolBar"); // NOI18N

        // No icon is set here and setHideActionText keeps action text off the button, so what the
        // button shows comes from the action bound in initNorthToolBar.
        addEquipmentButton.setIcon(null);
        addEquipmentButton.setFocusable(false);
        addEquipmentButton.setHideActionText(true);
        addEquipmentButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addEquipmentButton.setName("addEquipmentButton"); // NOI18N
        addEquipmentButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(addEquipmentButton);

        addEquipmentCategoryButton.setIcon(null);
        addEquipmentCategoryButton.setFocusable(false);
        addEquipmentCategoryButton.setHideActionText(true);
        addEquipmentCategoryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addEquipmentCategoryButton.setName("addEquipmentCategoryButton"); // NOI18N
        addEquipmentCategoryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(addEquipmentCategoryButton);

        addLinkCategoryButton.setIcon(null);
        addLinkCategoryButton.setFocusable(false);
        addLinkCategoryButton.setHideActionText(true);
        addLinkCategoryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addLinkCategoryButton.setName("addLinkCategoryButton"); // NOI18N
        addLinkCategoryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(addLinkCategoryButton);

        addDredgeCategoryButton.setIcon(null);
        addDredgeCategoryButton.setFocusable(false);
        addDredgeCategoryButton.setHideActionText(true);
        addDredgeCategoryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addDredgeCategoryButton.setName("addDredgeCategoryButton"); // NOI18N
        addDredgeCategoryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(addDredgeCategoryButton);

        addDisposalCategoryButton.setIcon(null);
        addDisposalCategoryButton.setFocusable(false);
        addDisposalCategoryButton.setHideActionText(true);
        addDisposalCategoryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addDisposalCategoryButton.setName("addDisposalCategoryButton"); // NOI18N
        addDisposalCategoryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(addDisposalCategoryButton);

        addTransferCategoryButton.setIcon(null);
        addTransferCategoryButton.setFocusable(false);
        addTransferCategoryButton.setHideActionText(true);
        addTransferCategoryButton.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        addTransferCategoryButton.setName("addTransferCategoryButton"); // NOI18N
        addTransferCategoryButton.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        northToolBar.add(addTransferCategoryButton);

        // PAGE_START places the toolbar above the tree.
        add(northToolBar, java.awt.BorderLayout.PAGE_START);
    }// </editor-fold>//GEN-END:initComponents

    private void treeViewValueChanged(javax.swing.event.TreeSelectionEvent evt) {//GEN-FIRST:event_treeViewValueChanged
        
        // Returns early when the change was made by setSelectedSilent, so project-driven
        // selections are not forwarded back.
        if (silent) return;

        // A null lead path means the selection was cleared; in that case nothing is sent, and the
        // project keeps its previous selection.
        if (evt.getNewLeadSelectionPath() != null) {

            TreePath[] paths = treeView.getSelectionPaths();
            
            ArrayList<ProjectItem> items = new ArrayList<ProjectItem>();
            
            // Only nodes that are ProjectItem instances are forwarded; any other selected node is
            // dropped from the list sent to the project.
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].getLastPathComponent() instanceof ProjectItem) {
                    items.add((ProjectItem)paths[i].getLastPathComponent());
                }
            }
            
            // selectItems notifies the project's listeners, including this panel's itemsSelected,
            // which returns early while the flag is set.
            silent = true; // prevent cycling events
            (treeModel.getRoot()).selectItems(items.toArray(new ProjectItem[0]));
            silent = false;

        }

        
    }//GEN-LAST:event_treeViewValueChanged

    /**
     * Returns the paths under the root that are currently expanded; JTree returns null when the
     * root itself is not expanded.
     */
    public Enumeration saveExpansionState() {
        return treeView.getExpandedDescendants(new TreePath(treeView.getModel().getRoot()));
    }
    
    /**
     * null is accepted because saveExpansionState can return it; the paths are expanded in the
     * order they were saved.
     */
    public void loadExpansionState(Enumeration enumeration) {
        if (enumeration != null) {
            while (enumeration.hasMoreElements()) {
                TreePath treePath = (TreePath) enumeration.nextElement();
                treeView.expandPath(treePath);
            }
        }
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addDisposalCategoryButton;
    private javax.swing.JButton addDredgeCategoryButton;
    private javax.swing.JButton addEquipmentButton;
    private javax.swing.JButton addEquipmentCategoryButton;
    private javax.swing.JButton addLinkCategoryButton;
    private javax.swing.JButton addTransferCategoryButton;
    private javax.swing.JScrollPane explorerTreeScrollPane;
    private javax.swing.JToolBar northToolBar;
    /**
     * Shown inside explorerTreeScrollPane, and given treeModel as its model in initTreeView.
     */
    private javax.swing.JTree treeView;
    // End of variables declaration//GEN-END:variables
}
