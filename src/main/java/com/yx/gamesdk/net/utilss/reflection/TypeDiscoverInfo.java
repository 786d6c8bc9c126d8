/*
 * Immutable wrapper around one reflected Type; JsonUtility uses it to pick the Gson target type.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.Type;

/**
 * 发现的类型信息
 */
public class TypeDiscoverInfo {
    private final Type type;

    public TypeDiscoverInfo(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
