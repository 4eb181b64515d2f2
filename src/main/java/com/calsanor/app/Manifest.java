/*
 * Holds the custom permission name as a compile-time string constant.
 */
package com.calsanor.app;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.calsanor.app.permission.C2D_MESSAGE";
    }
}
