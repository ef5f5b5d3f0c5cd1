/*
 * Presents a Project as a Swing TreeModel without separate node objects: the project is the root,
 * its groups are its children, and each group shows either its subgroups or, when its children are
 * hidden, the items of its default subgroup directly. Every query branches on the node's runtime
 * type and reads the project's current contents, so the model keeps no copy of the tree. setRoot
 * registers a project listener. On an add, a remove or a qualifying edit, that listener saves the
 * panel's expansion state, fires a whole-tree structure change, and restores the expansion. Paths
 * and parents are found by a depth-first search from the root that compares nodes by identity.
 */
package org.d2m2.app.panels.explorerpanel;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.d2m2.app.project.ItemFacade;
import org.d2m2.app.project.ItemGroup;
import org.d2m2.app.project.ItemSubgroup;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectEvent;
import org.d2m2.app.project.ProjectItem;
import org.d2m2.app.project.ProjectListener;

/**
 * Tree model for project explorer
 *
 */
public class ExplorerTreeModel implements TreeModel {

    /**
     * null until setRoot is called.
     */
    private Project root;

    public Project getRoot() {
        return root;
    }

    /**
     * Used only by the project listener, to save and restore expansion and to reapply the
     * selection.
     */
    private ExplorerPanel panel;

    public ExplorerTreeModel(ExplorerPanel panel) {
        this.panel = panel;
    }

    /**
     * root must not be null. The listener is registered before the final structure-change event,
     * so the tree rebuilds against a model that is already listening.
     */
    public void setRoot(Project root) {

        this.root = root;
        root.addListener(new ProjectListener() {
           
            public void itemsSelected(ProjectEvent evt) { }
            public void itemAdded(ProjectEvent evt) {
        
                // Expansion is saved before firing, because JTree collapses the nodes under a path
                // whose structure changed; it is then reapplied from the saved paths.
                Enumeration e = panel.saveExpansionState();
                fireTreeStructureChanged(getRoot());
                panel.loadExpansionState(e);

            }
            
            public void itemRemoved(ProjectEvent evt) {
                Enumeration e = panel.saveExpansionState();
                fireTreeStructureChanged(getRoot());
                panel.loadExpansionState(e);

            }

            public void itemEdited(ProjectEvent evt) {
                
                // The tree is rebuilt when any item's "name" field is edited, when the Project
                // itself is edited with either no edit record or a "projectName" edit, or when any
                // ItemGroup is edited; other edits only trigger the panel's repaint.
                if ((evt.getEdit() != null && evt.getEdit().getFieldName().equals("name")) ||
                        (evt.getItem() instanceof Project && (evt.getEdit() == null || (evt.getEdit() != null && evt.getEdit().getFieldName().equals("projectName")))) ||
                        (evt.getItem() instanceof ItemGroup) 
                        )
                {
                    
                    // The selection is read from the project, not the tree, and is reapplied with
                    // setSelectedSilent, so restoring it does not send a new selection back to the
                    // project.
                    ProjectItem[] items = getRoot().getSelectedItems();
                    Enumeration e = panel.saveExpansionState();

                        fireTreeStructureChanged(getRoot());

                    panel.loadExpansionState(e);
                    panel.setSelectedSilent(items);
                    

                }
            }
        });

        fireTreeStructureChanged(root);

    }

    
    /**
     * Must agree with getChildCount under the same isChildHidden test; for example, a group with
     * hidden children and an empty default subgroup is a leaf. Project is never a leaf, and any
     * node of another type always is.
     */
    public boolean isLeaf(Object node) {
        if (node instanceof Project) {
            return false;
        } else if (node instanceof ItemGroup) {
            ItemGroup ig = (ItemGroup) node;
            if (!ig.isChildHidden()) {
                if (ig.getCount() > 0) return false;
                return true;
            }
            
            if (ig.getDefaultSubgroup().getCount() > 0)
                return false;
            return true;
            
        } else if (node instanceof ItemSubgroup) {
            ItemSubgroup sg = (ItemSubgroup) node;
            if (sg.getCount() > 0)
                return false;
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns null for parent types the model does not recognise; indexes are passed through
     * unchecked to the project, group and subgroup getters.
     */
    public Object getChild(Object parent, int index) {
        if (parent instanceof Project) {
            Project p = (Project) parent;
            return p.getGroup(index);
        } else if (parent instanceof ItemGroup) {
            ItemGroup ig = (ItemGroup) parent;
            if (!ig.isChildHidden())
                return ig.getCategoryGroups(index);
            return ig.getDefaultSubgroup().getItem(index);
        } else if (parent instanceof ItemSubgroup) {
            ItemSubgroup cg = (ItemSubgroup) parent;
            return cg.getItem(index);
        } else {
            return null;
        }
    }

    /**
     * Returns 0 for unrecognised nodes, which agrees with isLeaf returning true for them.
     */
    public int getChildCount(Object parent) {
        if (parent instanceof Project) {
            Project p = (Project) parent;
            return p.getGroupCount();
        } else if (parent instanceof ItemGroup) {
            ItemGroup ig = (ItemGroup) parent;
            if (!ig.isChildHidden())
                return ig.getCount();
            return ig.getDefaultSubgroup().getCount();
        } else if (parent instanceof ItemSubgroup) {
            ItemSubgroup cg = (ItemSubgroup) parent;
            return cg.getCount();
        } else {
            return 0;
        }
    }

    /**
     * Returns -1 when the child's type does not fit the parent's current mode; for example, an
     * ItemSubgroup under a group whose children are hidden gives -1.
     */
    public int getIndexOfChild(Object parent, Object child) {
        if (parent instanceof Project) {
            Project p = (Project) parent;
            if (child instanceof ItemGroup) {
                return p.indexOf((ItemGroup) child);
            } else {
                return -1;
            }
        } else if (parent instanceof ItemGroup) {
            ItemGroup ig = (ItemGroup) parent;
            if (child instanceof ItemSubgroup && !ig.isChildHidden()) {
                return ig.indexOf((ItemSubgroup) child);
            } else if (child instanceof ItemFacade && ig.isChildHidden()) {
                return ig.getDefaultSubgroup().indexOf((ItemFacade) child);
            } else {
                return -1;
            }
        } else if (parent instanceof ItemSubgroup) {
            ItemSubgroup cg = (ItemSubgroup) parent;
            if (child instanceof ProjectItem) {
                return cg.indexOf((ProjectItem) child);
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Does nothing, so a value entered through the tree's cell editor is not stored in the
     * project.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
    }

    /**
     * Returns the chain of nodes from the root to node, or an empty array if node is not in the
     * tree.
     */
    public Object[] getPath(Object node) {
        return getPath(root, node);
    }
    
    /**
     * Example: the root P has a group G with an item X. getPath(G, X) gives [X], and prefixing G
     * and then P gives [P, G, X]. Comparison uses ==, so an equal but distinct object is not
     * found.
     */
    public Object[] getPath(Object parent, Object node) {
        if (parent == node) {
            Object[] p = new Object[1];
            p[0] = node;
            return p;
        }
        for (int i = 0; i < getChildCount(parent); i++) {
            Object[] s = getPath(getChild(parent, i), node);
            if (s.length > 0) {
                Object[] p = new Object[s.length + 1];
                p[0] = parent;
                for (int j = 0; j < s.length; j++)
                    p[j+1] = s[j];
                return p;
            }
        }
        return new Object[0];
    }
    
    /**
     * Returns root itself when node is root, the direct parent when node is found, and null when
     * it is absent; each level's direct children are checked before the search descends into them.
     */
    public Object getParent(Object root, Object node) {
        if (root == node) return root;
            
        for (int i = 0; i < getChildCount(root); i++) {
            Object child = getChild(root, i);
            if (child == node) return root;
        }
        
        for (int i = 0; i < getChildCount(root); i++) {
            Object child = getChild(root, i);
            Object parent = getParent(child, node);
            if (parent != null) 
                return parent;
        } 
        
        return null;
    }
          
    protected void fireTreeNodesChanged(Object node) {
        TreeModelEvent e;
        // For the root, getParent returns the root itself, so the event's path is just [root].
        Object parent = getParent(root, node);
        if (node != root)
            e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});
        else
            e = new TreeModelEvent(parent, getPath(parent), new int[0], new Object[0]);
        // The list is iterated directly, so a listener must not add or remove listeners while
        // handling this event.
        for (TreeModelListener l : listeners) {
            l.treeNodesChanged(e);
        }
    }

    protected void fireTreeNodesInserted(Object node) {
        Object parent = getParent(root, node);
        TreeModelEvent e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});


        for (TreeModelListener l : listeners) {
            l.treeNodesInserted(e);
        }
    }

    protected void fireTreeNodesRemoved(Object node) {
        Object parent = getParent(root, node);
        TreeModelEvent e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});
        for (TreeModelListener l : listeners) {
            l.treeNodesRemoved(e);
        }
    }

    protected void fireTreeStructureChanged(Object node) {
        Object parent = getParent(root, node);
        // With the root as node, which is the case for every call in this file, the path is [root]
        // and the child index is -1; JTree then rebuilds the whole tree from that path.
        TreeModelEvent e = new TreeModelEvent(parent, getPath(parent), new int[]{getIndexOfChild(parent, node)}, new Object[]{node});
        for (TreeModelListener l : listeners) {
            l.treeStructureChanged(e);
        }
    }
    /**
     * Filled by JTree through addTreeModelListener when the model is installed.
     */
    private ArrayList<TreeModelListener> listeners = new ArrayList<TreeModelListener>();

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        listeners.remove(listener);
    }
}
