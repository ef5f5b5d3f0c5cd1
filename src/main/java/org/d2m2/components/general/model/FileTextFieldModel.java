package org.d2m2.components.general.model;

import javax.swing.filechooser.FileFilter;

/**
 * File path, chosen with a JFileChooser of the given selection mode and filter
 */
public class FileTextFieldModel extends ExtraTextFieldModel {
	private int fileSelectionMode;
	private FileFilter fileFilter;

	public int getFileSelectionMode() {
		return fileSelectionMode;
	}

	public void setFileSelectionMode(int fileSelectionMode) {
		this.fileSelectionMode = fileSelectionMode;
	}

	public FileFilter getFileFilter() {
		return fileFilter;
	}

	public void setFileFilter(FileFilter fileFilter) {
		this.fileFilter = fileFilter;
	}
}
