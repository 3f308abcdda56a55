/*
 * Holds the app's custom permission names as string constants inside a nested permission class.
 */
package com.dorderel.gaodeditu;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.dorderel.gaodeditu.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.dorderel.gaodeditu.permission.JPUSH_MESSAGE";

    }
}
