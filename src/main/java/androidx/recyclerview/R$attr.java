/*
 * Holds the recyclerViewStyle attribute's resource identifier, assigned once in a static
 * initializer.
 */
package androidx.recyclerview;

public final class R$attr {
    public static final int recyclerViewStyle;

    static {
        recyclerViewStyle = 0x7F0302B2;
    }
}
