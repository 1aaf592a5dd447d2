package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.a.a.a_2;
import com.mindorks.placeholderview.a.a.c_2;
import com.mindorks.placeholderview.a.a.d_2;
import com.mindorks.placeholderview.a.a.e_2;
import com.mindorks.placeholderview.a.b_2;
import com.mindorks.placeholderview.a.f;
import com.mindorks.placeholderview.a.g;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PlaceHolderView's SwipePlaceHolderView: a stack of cards. b(Object) = addView
 * inflates the card's @Layout, fills its @View fields and calls its @Resolve method; a swipe of the
 * top card calls its swipe-in or swipe-out methods, removes it and tells each
 * ItemRemovedListener (a(b.a_2) = addItemRemoveListener) how many cards are left.
 */
public class SwipePlaceHolderView extends FrameLayout {
    private final List<Object> cards = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private final List<com.mindorks.placeholderview.b.a_2> removeListeners = new ArrayList<>();
    private int displayCount = 20;
    private SwipeDecor decor = new SwipeDecor();

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** SwipeViewBuilder: a(int) = setDisplayViewCount, a(SwipeDecor) = setSwipeDecor. */
    public class Builder {
        /** setDisplayViewCount */
        public Builder a(int count) {
            displayCount = count;
            layoutCards();
            return this;
        }

        /** setSwipeDecor */
        public Builder a(SwipeDecor swipeDecor) {
            decor = swipeDecor;
            layoutCards();
            return this;
        }
    }

    public Builder getBuilder() {
        return new Builder();
    }

    /** addView */
    public void b(Object card) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(card.getClass().getAnnotation(b_2.class).a(), this, false);
            for (Field field : card.getClass().getDeclaredFields()) {
                g bind = field.getAnnotation(g.class);
                if (bind == null) continue;
                field.setAccessible(true);
                field.set(card, view.findViewById(bind.a()));
            }
            call(card, f.class);
            cards.add(card);
            views.add(view);
            layoutCards();
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** addItemRemoveListener */
    public void a(com.mindorks.placeholderview.b.a_2 listener) {
        removeListeners.add(listener);
    }

    /** Swipes the top card: in (accepted) or out (rejected). */
    public void doSwipe(boolean swipeIn) {
        if (cards.isEmpty()) return;
        Object card = cards.remove(0);
        views.remove(0);
        call(card, swipeIn ? d_2.class : com.mindorks.placeholderview.a.a.f.class);
        call(card, swipeIn ? c_2.class : e_2.class);
        layoutCards();
        for (com.mindorks.placeholderview.b.a_2 listener : new ArrayList<>(removeListeners))
            listener.a(cards.size());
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
