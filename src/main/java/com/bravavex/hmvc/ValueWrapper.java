/*
 * Holds one object reference, set at construction and never changed.
 */
package com.bravavex.hmvc;

public class ValueWrapper {
  private Object value;
  public ValueWrapper(Object value) {
    this.value = value;
  }
  public Object getValue() { return value; }
}
