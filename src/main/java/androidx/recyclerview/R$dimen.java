/*
 * Holds resource identifiers for three fast-scroll dimensions (thickness, margin and minimum
 * range), each assigned once in a static initializer.
 */
package androidx.recyclerview;

public final class R$dimen {
    public static final int fastscroll_default_thickness;
    public static final int fastscroll_margin;
    public static final int fastscroll_minimum_range;

    static {
        fastscroll_default_thickness = 0x7F060098;
        fastscroll_margin = 0x7F060099;
        fastscroll_minimum_range = 0x7F06009A;
    }
}
