package cip.input.userio;

import app.sys.SysListener;

/**
 * Told of the category of every input event before it is routed; other kinds report 0.
 */
public interface InputTypeListener extends SysListener {
   public static final Integer KEYPAD = new Integer(1);
   public static final Integer NAVIGATION = new Integer(2);
   public static final Integer LINE_KEY = new Integer(3);
   public static final Integer AUX = new Integer(4);
   public static final Integer FUNCTION = new Integer(5);
   public static final Integer SOFT_KEY = new Integer(6);
   public static final Integer MISC = new Integer(7);

   void inputReceived(Integer type);
}
