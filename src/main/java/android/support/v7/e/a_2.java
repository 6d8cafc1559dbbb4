/*
 * Index constants for a RecyclerView styleable: each named int is a position in the RecyclerView
 * array, so RecyclerView_layoutManager, at 2, selects that array's third entry.
 */
package android.support.v7.e;

public final class a_2
{
  public static final class a_3
  {
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 3;
    public static final int RecyclerView_spanCount = 4;
    public static final int RecyclerView_stackFromEnd = 5;
    public static final int[] RecyclerView = { 16842948, 16842993, 2130837685, 2130837751, 2130837766, 2130837772 };
  }
}
