// Stand-in for the push service, which can't be had here: it notes the activation.
package com.daltedex.lamech.push;

public class LamechPush {
    public static boolean activated;

    public static void onActivateSuccess() {
        activated = true;
    }
}
