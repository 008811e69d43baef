/* Replacement (stubs/) for InMobi's internal class com.inmobi.media.j: a plain stand-in with
 * only the flag p and the method c(be_2) that j$8 uses. */
package com.inmobi.media;

public class j {
    boolean p;

    void c(be_2 value) {
    }
}
