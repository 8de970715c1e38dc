package com.calvotro.myweek;

import java.io.Serializable;

/**
 * Serializable mutable box for one object, whose text form is String.valueOf of its value.
 */
public final class ValueHolder implements Serializable {
  public Object value;

  @Override
  public final String toString() {
    return String.valueOf(this.value);
  }
}
