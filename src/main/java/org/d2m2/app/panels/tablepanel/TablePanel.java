/*
 * Shows the table model of the project's selected group and keeps the table selection and the
 * project selection in step in both directions. SelectionListener maps selected rows to the
 * group's table items and selects them in the project. The listener added by setProject handles
 * project events: it swaps the model, reselects rows, and fires row insert, delete and update
 * events on a DataTableModel. The shared silent flag stops each direction from reacting to changes
 * made by the other, and outside code can set it through setSilent. Project changes reach the
 * table only after setProject has been called.
 */
package org.d2m2.app.panels.tablepanel;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.d2m2.app.project.Group;
import org.d2m2.app.project.ItemSubgroup;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectEvent;
import org.d2m2.app.project.ProjectItem;
import org.d2m2.app.project.ProjectListener;

/**
 * Displays the items of the selected project group in a table
 */
public class TablePanel extends JPanel {
	private ArrayList<ProjectListener> listeners = new ArrayList(); 
	
	private boolean silent = false;
	/**
	 * Zero-column model shown while no group is selected.
	 */
	private DataTableModel emptyModel = new DataTableModel();

    /** Creates new form TablePanel */
    public TablePanel() {       
        initComponents();        
        initTable();
    }

    /**
     * Sets up the table's selection listener, initial empty model
     * and header focus behaviour
     */
    private void initTable() {
    	
    	SelectionListener listener = new SelectionListener();
    	tableView.getSelectionModel().addListSelectionListener(listener);
    	tableView.setModel(emptyModel);
    	
    	tableView.getTableHeader().setFocusable(false);
    }

    class SelectionListener implements ListSelectionListener {
    	/**
    	 * Whether the previous selection event was part of an ongoing adjustment.
    	 */
    	private boolean complex = false;
    	public void valueChanged(ListSelectionEvent e) {
    		ListSelectionModel lsm = (ListSelectionModel) e.getSource();
    		Project prj = Project.getActiveProject();
    		if (prj != null) {
        		// Handles every adjusting event, and a final event only when the previous one was
        		// not adjusting. In a mouse drag, adjusting, adjusting, final, the first two push
        		// the selection and the closing final event is skipped because complex is true. A
        		// single programmatic change with complex false is handled.
        		if ((e.getValueIsAdjusting() || 
        			(!e.getValueIsAdjusting() && !complex)) && !silent) { 
        			
        			Group ig = prj.getSelectedGroup();
        			
        			// For an ItemSubgroup, silent is raised while selecting, so any itemsSelected
        			// event this triggers is ignored by this panel's own handler.
        			if (ig != null) {
        				if (ig instanceof ItemSubgroup) 
        					silent = true;
        			
	        			ArrayList<ProjectItem> selectedItems = new ArrayList();
	        			// Row i maps to index i of the group's table items, so the table must show
	        			// this group's items in the same order.
	        			for (int i = 0; i < ig.getTableItems().size(); i++) {
	        				if (lsm.isSelectedIndex(i)) {
	        					selectedItems.add(ig.getTableItems().get(i));
	        				}
	        			}        			
	        			if (selectedItems.size() > 0) 
	        				prj.selectItems(selectedItems.toArray(new ProjectItem[0]));
	        			// Reselecting group in case nothing selected
	        			else
	        				prj.selectItem(prj.getSelectedGroup());
	        			
	        			if (ig instanceof ItemSubgroup) 
	        				silent = false;
        			}
        			
        		}
    		}
    		// Recorded after handling, so it describes the previous event when the next one
    		// arrives.
    		complex = e.getValueIsAdjusting(); 
    	}
    }
    
    public void setProject(Project prj) {
		prj.addListener(new ProjectListener() {
			public void itemsSelected(ProjectEvent evt) {				 
				Project prj = Project.getActiveProject();
				
				// Silent is raised before touching the table so that clearSelection and
				// addRowSelectionInterval do not feed back through SelectionListener into the
				// project.
				if (!silent) {
					silent = true;
					if (prj != null) {
						Group ig = prj.getSelectedGroup();
						
						if (ig != null) {
					        // Skipping an unchanged model avoids rebuilding the columns when the
					        // same group stays selected.
					        if (tableView.getModel() != ig.getTableModel()) 
					        	setModel(ig.getTableModel());
						} else {
							setModel(emptyModel);
						}
						
						if (ig != null) {
					        tableView.clearSelection();
					        // Items that are not among the group's table items give -1 and select
					        // no row.
					        for (ProjectItem item : evt.getItems()) {
					        	int i = ig.getTableItems().indexOf(item);
					        	if (i >= 0)
					        		tableView.addRowSelectionInterval(i, i);
					        } 
					    }
					}
					silent = false;
				}
			}
			
			public void itemAdded(ProjectEvent evt) { 
				 if (tableView.getModel() instanceof DataTableModel) {
					 DataTableModel tm = (DataTableModel)tableView.getModel();					 
					 silent = true;
					 if (tm.getItems() != null && evt.getItems() != null) {
						 for (ProjectItem item: evt.getItems()) {
							 int pos = tm.getItems().indexOf(item);
							 // Reports each added item as a one-row insertion at its index in the
							 // model's list, which must already contain it.
							 tm.fireTableRowsInserted(pos, pos);
						 }
					 }
					 silent = false;
				 }
			}
			
			public void itemRemoved(ProjectEvent evt) { 
				 if (tableView.getModel() instanceof DataTableModel) {
					 DataTableModel tm = (DataTableModel)tableView.getModel();
					 silent = true;
					 if (tm.getItems() != null && evt.getItems() != null) {
						 for (ProjectItem item: evt.getItems()) {
							 int pos = tm.getItems().indexOf(item);
							 tm.fireTableRowsDeleted(pos, pos);
						 }
					 }
					 silent = false;
				 }
			}
			
			public void itemEdited(ProjectEvent evt) { 
				if (tableView.getModel() instanceof DataTableModel) {
					 DataTableModel tm = (DataTableModel)tableView.getModel();
					 silent = true;
					 if (tm.getItems() != null && evt.getItem() != null) {
						 int pos = tm.getItems().indexOf(evt.getItem());
						 // Refreshes only the edited item's row.
						 tm.fireTableRowsUpdated(pos, pos);
					 }
					 silent = false;
				 }
			}
		});
	}    
    
    private void setModel(TableModel model) {
    	tableView.setModel(model);
    	
    	// More than 7 columns get a fixed width of 80 pixels each, and the scroll pane can scroll
    	// sideways; 10 columns make an 800-pixel-wide table. With 7 or fewer, the columns share
    	// the viewport width.
    	if (tableView.getColumnCount() > 7) {
    		tableView.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        	for (int i = 0; i < tableView.getColumnCount(); i++) {
            	TableColumn col = tableView.getColumnModel().getColumn(i);
        		col.setPreferredWidth(80);
        	}		
    	} else {
    		tableView.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS );
    	}
    }
    
	public boolean isSilent() {
		return silent;
	}

	/**
	 * Suppresses both sync directions; the caller must set it back to false or the table stops
	 * reacting.
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void addListener(ProjectListener listener) {		
		this.listeners.add(listener);
	}
    
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		
		jScrollPane = new JScrollPane();
		tableView = new JTable();
		
		setName("Form"); // NOI18N
		setLayout(new BorderLayout());
		
		jScrollPane.setName("jScrollPane"); // NOI18N
		
		tableView.setMaximumSize(null);
		tableView.setMinimumSize(null);
		tableView.setName("tableView"); // NOI18N
		tableView.setPreferredSize(null);
		// Allows multi-row selection, which SelectionListener turns into a multi-item project
		// selection.
		tableView.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jScrollPane.setViewportView(tableView);
		
		add(jScrollPane, BorderLayout.CENTER);
		
	}

	// Variables declaration
	private JScrollPane jScrollPane;
	private JTable tableView;
	// End of variables declaration
}
