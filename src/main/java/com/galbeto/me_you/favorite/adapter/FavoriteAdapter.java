package com.galbeto.me_you.favorite.adapter;

/**
 * FavoriteActivity creates one but lists its favourites through a FirestoreRecyclerAdapter.
 */
public class FavoriteAdapter {
}
