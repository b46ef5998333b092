/*
 * Holds custom permission names as string constants, each built from the package name,
 * ".permission." and the constant's name.
 */
package com.norrovan.kloudkraftvapors;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.norrovan.kloudkraftvapors.permission.C2D_MESSAGE";
        public static final java.lang.String PushHandlerActivity = "com.norrovan.kloudkraftvapors.permission.PushHandlerActivity";
    }
}
