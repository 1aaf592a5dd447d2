package com.mindorks.placeholderview.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Stand-in for PlaceHolderView's @annotations.View; its a() is value(). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface g {
    int a();
}
