/*
 * Holds nine shared soft-key layouts as static arrays of menu actions, where each slot is a key
 * position and null leaves that position without an item. The arrays stay null until an instance
 * is constructed, and every construction replaces all nine with newly created items. Which builder
 * fills which field is fixed only in the constructor: defaultItems, for instance, receives the
 * DONE, CANCEL, QUIT and COPY set from buildBasicItems.
 */
package cip.setg;

import app.Feature;
import cip.pages.MenuAction;

class MenuItemTable extends Exception {
	
	protected static Feature defaultItems[] = null;
	protected static Feature readOnlyItems[] = null;
	protected static Feature lockedItems[] = null;
	protected static Feature basicItems[] = null;
	protected static Feature hiddenItems[] = null;
	protected static Feature minimalItems[] = null;
	protected static Feature unlockedItems[] = null;
	protected static Feature disabledItems[] = null;
	protected static Feature simpleItems[] = null;
		
	/**
	 * Runs every builder once per instance. Code reading the static arrays before the first
	 * construction gets null, and anyone holding an earlier array keeps the items that array had.
	 */
	protected MenuItemTable() {
		
 		defaultItems = buildBasicItems();
 		readOnlyItems = buildHiddenItems();
 		lockedItems = buildLockedItems();
 		basicItems = buildReadOnlyItems();
 		disabledItems = buildDefaultItems();
 		simpleItems = buildSimpleItems();
 		hiddenItems = buildDisabledItems();
 		minimalItems = buildMinimalItems();
 		unlockedItems = buildUnlockedItems();
       
	}
	
	private Feature[] buildBasicItems() {
		
		Feature menuItems[] = {null, null, null, null};
		menuItems[0] = MenuAction.createItem(MenuAction.DONE, 1044);
		menuItems[1] = MenuAction.createItem(MenuAction.CANCEL, 1045);
		menuItems[2] = MenuAction.createItem(MenuAction.QUIT, 1046);
		menuItems[3] = MenuAction.createItem(MenuAction.COPY, 1047);
		
		return menuItems;		
	}

	private Feature[] buildHiddenItems() {

		// Only slot 2 is filled, with CLOSE; the other three positions stay empty.
		Feature menuItems[] = {null, null, null, null};
		menuItems[0] = null;
		menuItems[1] = null;
		menuItems[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
		menuItems[3] = null;
		
		return menuItems;
		
	}

	private Feature[] buildLockedItems() {

		Feature menuItems[] = {null, null, null, null};
		// Same slots 0, 2 and 3 as buildReadOnlyItems, plus the dot separator in slot 1.
		menuItems[0] = MenuAction.createItem(MenuAction.SAVE, 1070);
		menuItems[1] = MenuAction.createItem(MenuAction.SEPARATOR_DOT, 1071);
		menuItems[2] = MenuAction.createItem(MenuAction.PREV_PAGE_MARK, 1072);
		menuItems[3] = MenuAction.createItem(MenuAction.COPY, 1047);
        
		return menuItems;
        
	}

	private Feature[] buildReadOnlyItems() {

		Feature menuItems[] = {null, null, null, null};
		menuItems[0] = MenuAction.createItem(MenuAction.SAVE, 1070);
		menuItems[1] = null;
		menuItems[2] = MenuAction.createItem(MenuAction.PREV_PAGE_MARK, 1072);
		menuItems[3] = MenuAction.createItem(MenuAction.COPY, 1047);

		return menuItems;
		
	}

	private Feature[] buildDefaultItems() {

		Feature menuItems[] = {null, null, null, null};
		menuItems[0] = MenuAction.createItem(MenuAction.OK, 1015);
		menuItems[1] = MenuAction.createItem(MenuAction.USE_DEFAULT, 1026);
		menuItems[2] = MenuAction.createItem(MenuAction.QUIT, 1046);
		menuItems[3] = MenuAction.createItem(MenuAction.COPY, 1047);
		
		return menuItems;
		
	}

	private Feature[] buildSimpleItems() {

		// The simple, minimal and unlocked layouts have three slots instead of four, so they have
		// no index 3, and reading it throws ArrayIndexOutOfBoundsException.
		Feature menuItems[] = {null, null, null};
		menuItems[0] = MenuAction.createItem(MenuAction.OK, 1015);
		menuItems[1] = MenuAction.createItem(MenuAction.USE_DEFAULT, 1026);
		menuItems[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);

		return menuItems;

	}

	private Feature[] buildDisabledItems() {

		Feature menuItems[] = {null, null, null, null};
		menuItems[0] = null;
		menuItems[1] = null;
		menuItems[2] = MenuAction.createItem(MenuAction.QUIT, 1046);
		menuItems[3] = MenuAction.createItem(MenuAction.COPY, 1047);
		
		return menuItems;
		
	}

	private Feature[] buildMinimalItems() {

		Feature menuItems[] = {null, null, null};
		menuItems[0] = null;
		menuItems[1] = null;
		menuItems[2] = MenuAction.createItem(MenuAction.COPY, 1047);
		
		return menuItems;
		
	}

	private Feature[] buildUnlockedItems() {

		Feature menuItems[] = {null, null, null};
		// Offers UNLOCK in slot 0 beside CLOSE in slot 2, leaving the middle slot empty.
		menuItems[0] = MenuAction.createItem(MenuAction.UNLOCK, 1103);
		menuItems[1] = null;
		menuItems[2] = MenuAction.createItem(MenuAction.CLOSE, 1016);
		
		return menuItems;
		
	}
        
	
}
