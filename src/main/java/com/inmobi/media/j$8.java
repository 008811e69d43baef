/*
 * Deferred task that sets its owner's p flag, then calls the owner's c with null.
 */
package com.inmobi.media;

public final class j$8 implements Runnable {
    final j val$a;

    public j$8(j owner) {
        this.val$a = owner;
    }

    @Override
    public final void run() {
        this.val$a.p = true;
        // The cast fixes which c overload receives the null argument.
        this.val$a.c((be_2) null);
    }
}
