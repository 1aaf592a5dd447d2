package com.mindorks.placeholderview;

/** Stand-in for PlaceHolderView's SwipeDecor: the card offset, scale step and message layouts. */
public class SwipeDecor {
    int paddingTop, swipeInMsgLayoutId, swipeOutMsgLayoutId;
    float relativeScale;

    public SwipeDecor setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    public SwipeDecor setRelativeScale(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    public SwipeDecor setSwipeInMsgLayoutId(int layoutId) {
        swipeInMsgLayoutId = layoutId;
        return this;
    }

    public SwipeDecor setSwipeOutMsgLayoutId(int layoutId) {
        swipeOutMsgLayoutId = layoutId;
        return this;
    }
}
