package com.mindorks.placeholderview.b;

/** Stand-in for PlaceHolderView's listeners.ItemRemovedListener: a(int) = onItemRemoved(count). */
public interface a_2 {
    /** onItemRemoved */
    void a(int count);
}
