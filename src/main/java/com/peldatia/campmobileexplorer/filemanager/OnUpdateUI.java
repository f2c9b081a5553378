/*
 * A listener receives this callback pair before and after an operation. The operation is
 * identified by one of the distinct codes 0x6e to 0x76 below, and params carries values specific
 * to that operation.
 */
package com.peldatia.campmobileexplorer.filemanager;

public interface OnUpdateUI {
	
	void onUpdateUIBeforeOperation(int operationOrder, Object[] params);
	void onUpdateUIAfterOperation(int operationOrder, Object[] params);
	
	public int OPERATION_ARRANGE = 0x71;
	public int OPERATION_RENAME = 0x72;
	public int OPERATION_CHECK_EXPLORER_ITEM = 0x73;
	public int OPERATION_CHANGING_DATA_OF_EXPLORER_LISTVIEW = 0x74;
	public int OPERATION_MAKING_EXPLORER_ARRAYLIST = 0x75;
	public int OPERATION_MAKING_TREE_ARRAYLIST = 0x76;
	public int OPERATION_MAKING_FOLDER = 0x6e;
	public int OPERATION_MAKING_FILE = 0x6f;
	public int OPERATION_DEEPSEARCH = 0x70;
}
