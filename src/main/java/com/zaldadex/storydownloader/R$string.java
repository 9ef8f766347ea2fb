/*
 * Holds one compile-time int constant, app_name, in a class that cannot be instantiated.
 */
package com.zaldadex.storydownloader;

public final class R$string {

    private R$string() {
    }

    public static final int app_name = 2131558445;
}
