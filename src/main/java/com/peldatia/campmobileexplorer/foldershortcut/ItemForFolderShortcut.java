/*
 * Pairs one path segment's displayed folder name with the full path its button opens.
 */
package com.peldatia.campmobileexplorer.foldershortcut;

class  ItemForFolderShortcut {
	String folderName;
	String folderPath;
	public ItemForFolderShortcut(String folderName_input, String folderPath_input) {
		this.folderName = folderName_input;
		this.folderPath = folderPath_input;
	}
}
