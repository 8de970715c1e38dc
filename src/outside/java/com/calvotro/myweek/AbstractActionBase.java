/*
 * Abstract subtype of ActionBase that declares no members of its own.
 */
package com.calvotro.myweek;

public abstract class AbstractActionBase extends ActionBase {
}
