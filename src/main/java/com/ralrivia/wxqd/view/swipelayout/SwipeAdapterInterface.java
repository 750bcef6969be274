package com.ralrivia.wxqd.view.swipelayout;

/**
 * Lets the adapter tell the swipe manager which view inside each row is the SwipeLayout.
 */
public interface SwipeAdapterInterface {
    /**
     * return the swipelayout resource id, see below:
     * if the item layout is:
     * <pre>
     *     &lt;com.example.swipeLayout.SwipeLayout
     *          android:id="@+swipe"
     *          .../&gt;
     *          ...
     *     &lt;/com.example.swipeLayout.SwipeLayout&gt;
     * </pre>
     * then the resource id is R.id.swipe.
     */
    int getSwipeLayoutResourceId(int position);

}
