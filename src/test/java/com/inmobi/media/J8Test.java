/*
 * Checks that running j$8 on an owner sets the owner's p to true before it calls the owner's c
 * with null. The anonymous subclass records both the argument and p at the moment of the call.
 */
package com.inmobi.media;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class J8Test {

    @Test
    public void runMarksItsOwnerAndThenCallsCWithNull() {
        StringBuilder calls = new StringBuilder();
        j owner = new j() {
            @Override
            void c(be_2 value) {
                calls.append("c(").append(value).append(") with p=").append(p);
            }
        };
        new j$8(owner).run();
        assertTrue(owner.p);
        assertEquals("c(null) with p=true", calls.toString());
    }
}
