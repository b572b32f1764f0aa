/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package com.elvalia.collage_layout;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.elvalia.collage_layout.permission.C2D_MESSAGE";
    }
}
