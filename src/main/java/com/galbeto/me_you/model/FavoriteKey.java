package com.galbeto.me_you.model;

/**
 * A users/{uid}/favorite/{id} document, {favorite: true}; its id is the favourite user's id.
 */
public class FavoriteKey {
    private boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
