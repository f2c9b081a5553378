/*
 * Holds one shared constant, an activity request code of 100.
 */
package com.peldatia.campmobileexplorer.cons;

public class Cons {
    public static final int REQUEST_CALL_SETTINGS_ACTIVITY = 100;
}
