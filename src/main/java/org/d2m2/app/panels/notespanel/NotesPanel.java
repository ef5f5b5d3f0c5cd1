/*
 * Shows the note of a single selected item facade or project in a text area and writes typed
 * changes back as undoable edits. The listener added by setProject loads the note when the
 * selection changes and reloads it when the shown item is edited elsewhere. Each insertion or
 * removal in the document goes through updateNote, which executes a FieldEdit on the "description"
 * field through the active project. The shared silent flag marks changes the panel makes itself,
 * so that loading text never turns into an edit and an edit made here never reloads the text. The
 * text area stays disabled until a suitable single selection arrives.
 */
package org.d2m2.app.panels.notespanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.d2m2.app.project.ItemFacade;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectEvent;
import org.d2m2.app.project.ProjectItem;
import org.d2m2.app.project.ProjectListener;
import org.d2m2.app.undo.FieldEdit;

/**
 * Panel for displaying and editing the note of the selected item
*/
public class NotesPanel extends JPanel {
	/**
	 * Item whose note is shown. It is replaced only when a single ItemFacade or Project is
	 * selected, so it keeps the last such item after other selections.
	 */
	private ProjectItem item;
	
	/**
	 * True while the panel sets the text or executes an edit, so the listeners skip the events
	 * that result.
	 */
	private boolean silent = false;

    /** Creates new form NotesPanel */
    public NotesPanel() {
        initComponents(); 
        
        // Each keystroke fires an insert or remove event, so every typed change becomes its own
        // edit.
        notesTextArea.getDocument().addDocumentListener(new DocumentListener(){

			@Override
			public void insertUpdate(DocumentEvent e) {
		        if (!silent) updateNote();				
			}

			@Override
			public void removeUpdate(DocumentEvent e) {
		        if (!silent) updateNote();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				// Attribute changes leave the text unchanged, so there is nothing to record.
				;				
			}
        	
        });
    }

    public void setProject(Project prj) {
		prj.addListener(new ProjectListener() {
			public void itemsSelected(ProjectEvent evt) {
				// setText fires remove and insert events, and silent keeps them from being
				// recorded as edits.
				silent = true;
				if (evt.getItems() != null) {
					ProjectItem items[] = evt.getItems();
					// Several items, or any other item type, disable editing and clear the text.
					if (items.length == 1 && (items[0] instanceof ItemFacade ||
							    items[0] instanceof Project)) {
						item = items[0];
						notesTextArea.setEnabled(true);
						notesTextArea.setText(item.getNote());
					} else {
						notesTextArea.setEnabled(false);
						notesTextArea.setText("");
					}					
				}
				silent = false;
			}
			
			public void itemAdded(ProjectEvent evt) {}
			public void itemRemoved(ProjectEvent evt) {}
			public void itemEdited(ProjectEvent evt) {
				// Reloads only for edits made elsewhere. Edits executed by updateNote happen while
				// silent is true, so any itemEdited event they raise is skipped.
				if (!silent && evt.getItem() == item) {
					silent = true;
					notesTextArea.setText(evt.getItem().getNote());
					silent = false;
				}
			}
		});
	}

	private void updateNote() {
		silent = true;
		Project prj = Project.getActiveProject();
		if (prj != null && item != null) {
			if (item instanceof ItemFacade) {
	    		ItemFacade f = (ItemFacade)item;
	    		// Executes an edit only when the text really differs from the stored note.
	    		if (!f.getNote().equals(notesTextArea.getText())) {
	    			prj.execute(new FieldEdit(item, f.getItemModel(),  "description", notesTextArea.getText()));
	    		}
			} else if (item instanceof Project) {
				Project p = (Project)item;
	    		if (!p.getNote().equals(notesTextArea.getText())) {
	    			prj.execute(new FieldEdit(item, p.getProjectModel(),  "description", notesTextArea.getText()));
	    		}
			}
		}
		silent = false;
	}

    /** 
     * Creates and lays out the scroll pane and the notes text area
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

    	notesScrollPane = new JScrollPane();
        notesTextArea = new JTextArea();

        setName("Form"); // NOI18N
        setLayout(new BorderLayout());

        notesScrollPane.setName("notesScrollPane"); // NOI18N

        notesTextArea.setColumns(20);
        notesTextArea.setRows(5);
        notesTextArea.setEnabled(false);
        notesTextArea.setName("notesTextArea"); // NOI18N
        notesScrollPane.setViewportView(notesTextArea);

        add(notesScrollPane, BorderLayout.CENTER);

    }

    // Variables declaration
    private javax.swing.JScrollPane notesScrollPane;
    private javax.swing.JTextArea notesTextArea;
    // End of variables declaration
    
}
