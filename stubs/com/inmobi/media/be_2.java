/* Replacement (stubs/) for InMobi's internal class com.inmobi.media.be_2: a plain stand-in,
 * used only as the parameter type of j.c(be_2), called from j$8. */
package com.inmobi.media;

public class be_2 {
}
