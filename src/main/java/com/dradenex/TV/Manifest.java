/*
 * Holds the application's custom permission names as string constants, grouped in a nested
 * permission class so other code can reference them by field rather than literal.
 */
package com.dradenex.TV;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dradenex.TV.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.dradenex.TV.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dradenex.TV.permission.MIPUSH_RECEIVE";
    }
}
