/*
 * Grants reflective access to any field, method or constructor by calling setAccessible(true) on
 * it directly.
 */
package com.yx.gson.internal.reflect;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

final class PreJava9ReflectionAccessor extends ReflectionAccessor {
    @Override public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
