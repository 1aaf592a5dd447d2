package com.mindorks.placeholderview;

/**
 * Stand-in for PlaceHolderView's SwipeDecor: a(int) = setPaddingTop, a(float) =
 * setRelativeScale, b(int) = setSwipeInMsgLayoutId, c(int) = setSwipeOutMsgLayoutId.
 */
public class SwipeDecor {
    int paddingTop, swipeInMsgLayoutId, swipeOutMsgLayoutId;
    float relativeScale;

    /** setPaddingTop */
    public SwipeDecor a(int paddingTop) {
        this.paddingTop = paddingTop;
        return this;
    }

    /** setRelativeScale */
    public SwipeDecor a(float relativeScale) {
        this.relativeScale = relativeScale;
        return this;
    }

    /** setSwipeInMsgLayoutId */
    public SwipeDecor b(int layoutId) {
        swipeInMsgLayoutId = layoutId;
        return this;
    }

    /** setSwipeOutMsgLayoutId */
    public SwipeDecor c(int layoutId) {
        swipeOutMsgLayoutId = layoutId;
        return this;
    }
}
