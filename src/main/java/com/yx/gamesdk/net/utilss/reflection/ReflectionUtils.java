/*
 * Wraps a reflected Type in a TypeDiscoverInfo without adding any analysis.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.Type;

public class ReflectionUtils {

    public static TypeDiscoverInfo discoverType(Type type) {
        return new TypeDiscoverInfo(type);
    }
}
