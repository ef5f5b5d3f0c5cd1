/*
 * Undoable change of one field on a target object, found and written by reflection. The value to
 * write is kept in previous. execute writes it, reads the old value back into previous and keeps
 * the written value in current, so repeated calls swap the field between two values.
 */
package org.d2m2.app.undo;

import java.lang.reflect.Field;

import org.d2m2.app.project.Project;
import org.d2m2.app.project.ProjectItem;

public class FieldEdit extends AtomicEdit implements ProjectEdit {
    protected Field field;
    protected Object current;
    protected Object previous;
    protected Object target;
    private String fieldName;

    public FieldEdit() {
        this(null, null, "", null);
    }

    public FieldEdit(ProjectItem item, Object target, String fieldName, Object current) {
        super(item);
        this.target = target;
        this.current = current;
        // Both start as the given value, so the first write puts that value into the field.
        this.previous = this.current;
        this.fieldName = fieldName;
        this.field = target != null ? getField(target.getClass(), fieldName) : null;
    }

    /**
     * Looks for a declared field of that name in the class, then in each superclass in turn;
     * returns null if none has it. For example, a field declared on the parent class is found on
     * the second call.
     */
    public final Field getField(Class cl, String fieldName) {
        try {
            return cl.getDeclaredField(fieldName);
        } catch (Exception ex) {
            Class superClass = cl.getSuperclass();
            if (superClass != null) {
                return getField(superClass, fieldName);
            }
        }
        return null;
    }

    public Object getCurrent() {
        return current;
    }

    public void setCurrent(Object current) {
        this.current = current;
    }

    public Object getPrevious() {
        return previous;
    }

    public void setPrevious(Object previous) {
        this.previous = previous;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    @Override
    public boolean isFor(Object object) {
        if (object == getItem()) {
            return true;
        }
        return false;
    }

    @Override
    public void execute() {
        try {
            current = previous;
            field.setAccessible(true);
            previous = field.get(target);
            field.set(target, current);
            fireItemChanged();
        } catch (Exception ex) {
        }
    }

    protected void fireItemChanged() {
        if (Project.getActiveProject() != null) {
            Project.getActiveProject().fireItemChanged(getItem(), this);
        }
    }
}
