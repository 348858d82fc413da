/*
 * Pairs an array of attribute identifiers for RecyclerView with named index constants that point
 * into it, so a styled-attribute lookup can read each value by name. The array is filled in a
 * static initializer, and the indices are compile-time constants.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int[] RecyclerView;
    public static final int RecyclerView_android_clipToPadding = 1;
    public static final int RecyclerView_android_descendantFocusability = 2;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_fastScrollEnabled = 3;
    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static final int RecyclerView_layoutManager = 8;
    public static final int RecyclerView_reverseLayout = 9;
    public static final int RecyclerView_spanCount = 10;
    public static final int RecyclerView_stackFromEnd = 11;

    static {
        // Order matters here. Each RecyclerView_* constant is a position in this array, so
        // RecyclerView_spanCount = 10 selects the eleventh entry and
        // RecyclerView_android_orientation = 0 selects the first. Reordering the entries would
        // misalign every index.
        RecyclerView = new int[]{0x10100C4, 0x10100EB, 0x10100F1, 0x7F030159, 0x7F03015A, 0x7F03015B, 0x7F03015C, 0x7F03015D, 0x7F0301D1, 0x7F0302B7, 0x7F0302DF, 0x7F0302E5};
    }
}
