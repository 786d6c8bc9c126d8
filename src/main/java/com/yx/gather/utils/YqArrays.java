/*
 * Linear search telling whether any array element equals the given object; a null or empty array
 * gives false.
 */
package com.yx.gather.utils;

public class YqArrays {
	
	/*
	 * 判断元素是否存在于数组内
	 */
	public static boolean contain(Object[] searchs ,Object info){
		
		boolean isInner=false;
		if(searchs == null || searchs.length == 0){
			return isInner;
		}
		for(Object p:searchs){
			if(p.equals(info)){
				isInner=true;
				break;
			}
		}
		return isInner;
	}
	
}
