package com.mindorks.placeholderview.listeners;

/** Stand-in for PlaceHolderView's ItemRemovedListener, told how many cards are left. */
public interface ItemRemovedListener {
    void onItemRemoved(int count);
}
