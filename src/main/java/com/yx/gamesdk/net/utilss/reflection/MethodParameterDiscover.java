/*
 * Turns a reflected method's generic parameter types and return type into TypeDiscoverInfo values
 * by handing each type to ReflectionUtils.discoverType.
 */
package com.yx.gamesdk.net.utilss.reflection;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 方法的参数与返回值类型发现器，作用是分析方法输入参数以及返回参数的类型
 */

public class MethodParameterDiscover {

    public MethodParameterDiscover(){

    }

    /**
     * Description:输入Method对象,返回List<TypeDiscoverInfo>
     * */
    public static List<TypeDiscoverInfo> discoverParameter(Method method){
        // Generic types keep their type arguments, so a List<String> parameter is analysed as such
        // rather than as a raw List; results follow parameter order, and a method with no
        // parameters gives an empty list.
        Type[] paramTypeList = method.getGenericParameterTypes();
        List<TypeDiscoverInfo> lsRet = new ArrayList<TypeDiscoverInfo>();
        for(Type paramType : paramTypeList){
            TypeDiscoverInfo discoverInfo = ReflectionUtils.discoverType(paramType);
            lsRet.add(discoverInfo);
        }
        return lsRet;
    }

    /**
     * Description: 方法返回值类型发现
     */
    public static TypeDiscoverInfo discoverReturnType(Method method){

        Type returnType = method.getGenericReturnType();
        return ReflectionUtils.discoverType(returnType);
    }
}
