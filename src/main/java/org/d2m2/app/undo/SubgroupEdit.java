package org.d2m2.app.undo;

import java.util.ArrayList;

import org.d2m2.app.project.ItemFacade;
import org.d2m2.app.project.ItemGroup;
import org.d2m2.app.project.ItemSubgroup;
import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectItem;

/**
 * An edit for item subgroups.
 * 
 * 
 */
public class SubgroupEdit extends AtomicEdit {

	/**
	 * The subgroup that is or may be added to the parent item.
	 */
	protected ItemSubgroup child;

	/**
	 * The subgroup that is or was removed from the parent item.
	 */
	protected ItemSubgroup previous;

	/**
	 * The items to move to the new subgroup
	 */
	protected ItemFacade[] items;

	/**
	 * Creates a new subgroup edit with no items moved.
	 * 
	 * @param parent
	 *            the item group that contains the subgroup.
	 * @param child
	 *            the created group.
	 */
	public SubgroupEdit(ItemGroup parent, ItemSubgroup child) {
		this(parent, new ArrayList<ItemFacade>(), null, child);
	}

	/**
	 * Creates a new subgroup edit with items moved.
	 * 
	 * @param parent
	 *            the item group that contains the subgroup.
	 * @param items
	 *            the items.
	 * @param child
	 *            the created group. May be null if the group is immediately
	 *            removed (undo).
	 * @param prev
	 *            the group around which the subgroup is created.
	 */
	public SubgroupEdit(ItemGroup parent, ArrayList<ItemFacade> items,
			ItemSubgroup prev, ItemSubgroup child) {
		// The list is copied into a fresh array, so later changes to the caller's list do not
		// change what this edit moves. A null list throws here, which is why the short constructor
		// passes an empty list.
		super(parent);
		previous = prev;
		this.child = child;
		this.items = new ItemFacade[items.size()];
		for (int i = 0; i < items.size(); i++) {
			this.items[i] = items.get(i);
		}
		this.significant = true;
	}

	/**
	 * Sets the new subgroup to be added.
	 * 
	 * @param child
	 *            the subgroup.
	 */
	public void setChild(ItemSubgroup child) {
		this.child = child;
	}

	/**
	 * Retrieves the new subgroup added.
	 * 
	 * @return the subgroup.
	 */
	public ItemSubgroup getChild() {
		return this.child;
	}

	/**
	 * Sets the group around which new subgroups are to be created.
	 * 
	 * @param prev
	 */
	public void setPrevious(ItemSubgroup prev) {
		this.previous = prev;
	}

	/**
	 * @return the group around which the subgroup was or is to be added.
	 */
	public ItemSubgroup getPrevious() {
		return previous;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.d2m2.app.undo.AtomicEdit#isFor(java.lang.Object)
	 */
	@Override
	public boolean isFor(Object target) {
		// Matches by identity. The edit belongs to its parent group and to whichever subgroup it
		// currently holds in either slot.
		if ((target == getItem()) || (target == child) || (target == previous)) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.d2m2.app.undo.AtomicEdit#execute()
	 */
	@Override
	public void execute() {

		ItemGroup parent = (ItemGroup) getItem();

		// Each call flips the edit between two states. When previous is null the subgroup is
		// added, and afterwards it is held in previous. When child is null the subgroup is
		// removed, and afterwards it is held in child again. If both are set, neither branch runs.
		if ((previous == null) && (getItem() != null)) {
			// Add new group
			previous = child;

			parent.addSubgroup(child);

			if (items != null) {
				// Items are added to the new subgroup before they leave the default subgroup.
				child.addItems(items);

				parent.getDefaultSubgroup().removeItems(items);
			}

			if (isSignificant()) {
				fireItemAdded();
			}

			// This is cleared only after the event fires, because fireItemAdded reports previous,
			// which now holds the added subgroup.
			child = null;
		} else if ((previous != null) && (child == null)) {
			// Remove new subgroup
			child = previous;

			if (items != null) {
				// Items go back to the default subgroup before the subgroup is detached, so they
				// are never left without a group.
				parent.getDefaultSubgroup().addItems(items);

				previous.removeItems(items);
			}

			parent.removeSubgroup(previous);

			if (isSignificant()) {
				fireItemRemoved();
			}

			// This is cleared after the event, because fireItemRemoved reports previous.
			previous = null;
		}

		return;

	}

	/**
	 * Fires a project event indicating an item was added to a group.
	 */
	protected void fireItemAdded() {

		Project prj = Project.getActiveProject();

		if (prj != null) {
			prj.fireItemAdded(new ProjectItem[] { previous });
		}
	}

	/**
	 * Fires a project event indicating an item was removed from a group.
	 */
	protected void fireItemRemoved() {

		Project prj = Project.getActiveProject();

		if (prj != null) {
			prj.fireItemRemoved(new ProjectItem[] { previous });
		}

	}

}
