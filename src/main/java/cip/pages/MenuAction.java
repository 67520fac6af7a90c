package cip.pages;

import app.Message;
import cip.l10n.Phrases;

/**
 * Feature abstraction for menu options and commands.
 */
public final class MenuAction
{
   /**
    * The constructor is private, so these constants are the only instances, which is what lets
    * equals use identity. Labels are looked up once, when the class loads.
    */
   public static final MenuAction OPEN = new MenuAction(Phrases.getPhrase(590));
   public static final MenuAction CLOSE = new MenuAction(Phrases.getPhrase(589));
   public static final MenuAction DELETE = new MenuAction(Phrases.getPhrase(588));
   public static final MenuAction FILE = new MenuAction(Phrases.getPhrase(587));
   public static final MenuAction COPY = new MenuAction(Phrases.getPhrase(586));
   public static final MenuAction LOAD = new MenuAction(Phrases.getPhrase(584));
   public static final MenuAction QUIT = new MenuAction(Phrases.getPhrase(579));
   public static final MenuAction HELP = new MenuAction(Phrases.getPhrase(585));
   public static final MenuAction UNDO = new MenuAction(Phrases.getPhrase(583));
   public static final MenuAction PREV_PAGE_MARK = new MenuAction("<<");
   public static final MenuAction SEPARATOR_DOT = new MenuAction(".");
   public static final MenuAction SAVE = new MenuAction(Phrases.getPhrase(574));
   public static final MenuAction UNLOCK = new MenuAction(Phrases.getPhrase(582));
   public static final MenuAction RESTART = new MenuAction(Phrases.getPhrase(570));
   public static final MenuAction OK = new MenuAction(Phrases.getPhrase(572));
   public static final MenuAction RESET = new MenuAction(Phrases.getPhrase(571));
   public static final MenuAction ACTION_779 = new MenuAction(Phrases.getPhrase(779));
   public static final MenuAction EMPTY = new MenuAction("");
   public static final MenuAction USE_DEFAULT = new MenuAction(Phrases.getPhrase(581));
   public static final MenuAction CANCEL = new MenuAction(Phrases.getPhrase(580));
   public static final MenuAction NEXT_PAGE_MARK = new MenuAction(">>");
   public static final MenuAction DONE = new MenuAction(Phrases.getPhrase(577));
   public static final MenuAction CLEAR = new MenuAction(Phrases.getPhrase(569));
   public static final MenuAction ACTION_484 = new MenuAction(Phrases.getPhrase(484));
   public static final MenuAction ACTION_694 = new MenuAction(Phrases.getPhrase(694));
   public static final MenuAction ACTION_698 = new MenuAction(Phrases.getPhrase(698));
   public static final MenuAction ACTION_753 = new MenuAction(Phrases.getPhrase(753));
   public static final MenuAction ACTION_754 = new MenuAction(Phrases.getPhrase(754));
   public static final MenuAction ACTION_761 = new MenuAction(Phrases.getPhrase(761));
   /**
    * The settings option of an edit item is the erase or restart of its group.
    */
   public static final MenuAction SETTING_OPTION = RESTART;
   public static final MenuAction ACTION_842 = new MenuAction(Phrases.getPhrase(842));
   public static final MenuAction ACTION_841 = new MenuAction(Phrases.getPhrase(841));
   /**
    * The directories' actions: select opens an entry and back leaves the screen, as open and close
    * do; call dials the entry's number and view shows the entry's details; edit and exchange move
    * the cursor of a number on through it and take out the digit before it.
    */
   public static final MenuAction SELECT = OPEN;
   public static final MenuAction BACK = CLOSE;
   public static final MenuAction CALL = new MenuAction(Phrases.getPhrase(763));
   public static final MenuAction VIEW = new MenuAction(Phrases.getPhrase(762));
   public static final MenuAction MESSAGE = new MenuAction("Message");
   public static final MenuAction EDIT = new MenuAction(">>");
   public static final MenuAction EXCHANGE = new MenuAction("<<");
   public static final MenuAction OPTIONS = new MenuAction("Options");
   public static final MenuAction ABBREVIATED_DIAL = new MenuAction("AbbrDial");

   /**
    * The menu action name.
    */
   private final String label;

   /**
    * Create a menu action instance.
    * @param name - the action command
    */
   private MenuAction(String name)
   {
      // The label is both the toString text and the text of every Message built from this action.
      this.label = name;
   }


   /**
    * Satisfy the system toString operation.
    * @return Returns the string representation of this instance.
    */
   public String toString()
   {
      return label;
   }

   /**
    * Tests for menu action equivalence.
    * @param object - the reference object
    * @return Returns true if the object pointer is the same; otherwise false
    */
   public boolean equals(Object object)
   {
      // Equality is identity, so two actions with the same label are not equal. A null argument
      // throws NullPointerException from getClass.
      return (object.getClass() == MenuAction.class) ? (MenuAction) object == this : false;
   }

   /**
    * creates a message from menu action object
    * @param ma the menu action to create
    * @param index the position associated with this item
    */
   static public Message createItem(MenuAction ma, int index)
   {
      // The Message carries the label as its text, the action object itself and the given index.
      return new Message(ma.toString(), true, 0, ma, index);
   }

   /**
    * creates a message from menu action object
    * @param ma the menu action to create
    */
   static public Message createItem(MenuAction ma)
   {
      // Same as createItem(ma, 0).
      return new Message(ma.toString(), true, 0, ma, 0);
   }

}
