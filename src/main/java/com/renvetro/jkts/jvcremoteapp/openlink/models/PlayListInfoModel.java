/*
 * Holds one playlist row whose id and size are fixed while its name can be changed in place.
 */
package com.renvetro.jkts.jvcremoteapp.openlink.models;

/**
 * One playlist, as stored in the listinfo table.
 */
public class PlayListInfoModel {
	private final int listId;
	private String listName;
	private final int listSize;

	public PlayListInfoModel(int listId, String listName, int listSize) {
		this.listId = listId;
		this.listName = listName;
		this.listSize = listSize;
	}

	public int getListId() {
		return listId;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	/**
	 * Set at construction and never recounted by this class.
	 */
	public int getListSize() {
		return listSize;
	}
}
