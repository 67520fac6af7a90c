package app;

import cip.collections.util.e;

/**
 * Base of typesafe enumerations whose constants are numbered in order of creation.
 */
public class CallRecord extends e {
  private static final CallRecord DEFAULT = new CallRecord("DEFAULT");

  protected CallRecord(String name) {
    super(name);
  }

  /**
   * A new record with the next number, named by it.
   */
  public static CallRecord create() {
    return new CallRecord(null);
  }

  /**
   * The record shared by everything that asks for the default.
   */
  public static CallRecord getDefault() {
    return DEFAULT;
  }

  public final int getId() {
    return ordinal;
  }

  public String toString() {
    return super.toString() != null ? super.toString() : String.valueOf(ordinal);
  }
}
