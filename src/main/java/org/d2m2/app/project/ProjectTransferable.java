package org.d2m2.app.project;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Used for transfering data.
 */
public class ProjectTransferable implements Transferable {

	/**
	 * The type of the <code>dataFlavor</code>.
	 */
	public static DataFlavor dataFlavor = new DataFlavor(
			"application/x-java-jvm-local-objectref;class=java.util.ArrayList", "Items");
	
	/**
	 * The type of the <code>stringFlavor</code>.
	 */
	public static DataFlavor stringFlavor = DataFlavor.stringFlavor;	
	
	/**
	 * Array of the supported flavors.
	 */
	private DataFlavor[] supportedFlavors = { dataFlavor, stringFlavor };
	
	/**
	 * <code>ArrayList</code> of <code>ProjectItem</code> objects.
	 */
	private ArrayList<ProjectItem> items; 
	
	/**
	 * Constructor
	 * @param item single <code>ProjectItem</code> object to be transferred.
	 */
	public ProjectTransferable(ProjectItem item) {
		items = new ArrayList<ProjectItem>();
		items.add(item);
	}
	
	/**
	 * Constuctor
	 * @param items array of <code>projectItems</code> to be tansfered. 
	 */
	public ProjectTransferable(ArrayList<ProjectItem> items) {
		this.items = items;
	}
	
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(dataFlavor)) {
			return items;
		} else if (flavor.equals(stringFlavor)) {
			String value = "";
			
			for (int i = 0; i < items.size(); i++) {
				if (i > 0) {
					value += " , ";
				}
				
				value += items.get(i).toString();
			}
			
			return value;
		} else { 
			throw new UnsupportedFlavorException(flavor);
		}
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return flavor.equals(dataFlavor);
	}

	public DataFlavor[] getTransferDataFlavors() {
		return supportedFlavors;
	}

}
