package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.Layout;
import com.mindorks.placeholderview.annotations.Resolve;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;
import com.mindorks.placeholderview.listeners.ItemRemovedListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PlaceHolderView's SwipePlaceHolderView: a stack of cards. addView(card) inflates
 * the card's @Layout, fills its @View fields and calls its @Resolve method; a swipe of the top
 * card calls its swipe-in or swipe-out methods, removes it and tells each ItemRemovedListener how
 * many cards are left.
 */
public class SwipePlaceHolderView extends FrameLayout {
    private final List<Object> cards = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final List<ItemRemovedListener> removeListeners = new ArrayList<>();
    private int displayCount = 20;
    private SwipeDecor decor = new SwipeDecor();

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The SwipeViewBuilder. */
    public class Builder {
        public Builder setDisplayViewCount(int count) {
            displayCount = count;
            layoutCards();
            return this;
        }

        public Builder setSwipeDecor(SwipeDecor swipeDecor) {
            decor = swipeDecor;
            layoutCards();
            return this;
        }
    }

    public Builder getBuilder() {
        return new Builder();
    }

    public void addView(Object card) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(card.getClass().getAnnotation(Layout.class).value(), this, false);
            for (Field field : card.getClass().getDeclaredFields()) {
                com.mindorks.placeholderview.annotations.View bind =
                        field.getAnnotation(com.mindorks.placeholderview.annotations.View.class);
                if (bind == null) continue;
                field.setAccessible(true);
                field.set(card, view.findViewById(bind.value()));
            }
            call(card, Resolve.class);
            cards.add(card);
            views.add(view);
            layoutCards();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addItemRemoveListener(ItemRemovedListener listener) {
        removeListeners.add(listener);
    }

    /** Swipes the top card: in (accepted) or out (rejected). */
    public void doSwipe(boolean swipeIn) {
        if (cards.isEmpty()) return;
        Object card = cards.remove(0);
        views.remove(0);
        // The state methods run once, just before the swipe methods, whereas the library calls
        // them while a drag nears that side; @SwipeCancelState methods are never called here.
        call(card, swipeIn ? SwipeInState.class : SwipeOutState.class);
        call(card, swipeIn ? SwipeIn.class : SwipeOut.class);
        layoutCards();
        for (ItemRemovedListener listener : new ArrayList<>(removeListeners))
            listener.onItemRemoved(cards.size());
    }

    /** The first cards, up to the display count, each a step lower and smaller than the one above. */
    private void layoutCards() {
        removeAllViews();
        for (int i = Math.min(displayCount, views.size()) - 1; i >= 0; i--) {
            View view = views.get(i);
            view.setTranslationY(-decor.paddingTop * i);
            view.setScaleX(1 - decor.relativeScale * i);
            view.setScaleY(1 - decor.relativeScale * i);
            addView(view);
        }
    }

    private static void call(Object card, Class<? extends Annotation> annotation) {
        for (Method method : card.getClass().getDeclaredMethods())
            if (method.isAnnotationPresent(annotation)) {
                try {
                    method.setAccessible(true);
                    method.invoke(card);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
    }
}
