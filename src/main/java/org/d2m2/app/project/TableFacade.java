/*
 * Declares one method that supplies an item's values as a list.
 */
package org.d2m2.app.project;

import java.util.ArrayList;

public interface TableFacade {

    ArrayList<Object> getDataFields();
    
}
