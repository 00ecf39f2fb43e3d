package com.sellatia.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler of BaseActivity.commonAction: a method
 * {@code HashMap<String, Object> name(String action, HashMap<String, Object> map)} that answers the
 * listed actions.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommonActions {
    String[] actions();
}
