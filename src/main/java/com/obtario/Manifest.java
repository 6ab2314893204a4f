/*
 * Holds the C2D_MESSAGE permission string as a compile-time constant.
 */
package com.obtario;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obtario.permission.C2D_MESSAGE";
    }
}
