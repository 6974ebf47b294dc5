/*
 * Holds a single permission name string as a shared constant.
 */
package com.zalnoren.charmcitybasketball;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.zalnoren.charmcitybasketball.permission.C2D_MESSAGE";
    }
}
