/*
 * Holds the custom SENDMAIL permission name as a string constant.
 */
package com.lannolia.game.androidtv.escape;

public final class Manifest {
    public static final class permission {
        public static final String SENDMAIL="oem.permission.SENDMAIL";
    }
}
