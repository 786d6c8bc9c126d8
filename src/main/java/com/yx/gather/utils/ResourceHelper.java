/*
 * Looks up Android resource ids from names written as R.type.name, either through
 * Resources.getIdentifier or by reflection on the app package's generated R$type classes. Names
 * are split on the first two dots, so a name without three parts yields 0 or an empty array.
 */
package com.yx.gather.utils;

import android.content.Context;
import android.util.Log;

import com.yx.gamesdk.net.status.BaseInfo;

import java.lang.reflect.Field;

public class ResourceHelper {

	public static int getIdentifier(Context ctx, String resource) {
		if (resource != null) {
			// E.g. "R.drawable.icon" gives type drawable and name icon; any later dots stay in the
			// third part.
			String v[] = resource.split("\\.", 3);
			if (v.length == 3) {
				return ctx.getResources().getIdentifier(v[2], v[1],
						ctx.getPackageName());
			}
		}
		return 0;
	}
	
	public static int getResource(Context context, String name) {
		int id = 0;
		
		String v[] =  name.split("\\.", 3);
		
		if (v.length == 3) {
			
			Object obj = getResourceId(context, v[2], v[1]);
			
			Log.e("yx", "name : " + name + " ,第 " + (Integer) obj + "个");

			if (obj == null) {
				id = 0;
			} else {
				id = (Integer) obj;
			}
		
		}
		
		return id;
		
	}
	
	public static int[] getResouceArray(Context context, String name) {
		
		
		int id[] = null;
		
		String v[] =  name.split("\\.", 3);
		
		if (v.length == 3) {
			
			Object obj = getResourceId(context, v[2], v[1]);
			
			int[] a = (int[]) obj;
			
			if (a != null) {
				for (int i = 0; i < a.length; i++) {
					
					Log.e("yx", "a["+ i + "]: " +  a[i]);
				}
			}
			
			if (obj == null) {
				id = new int[0];
			} else {
				id = (int[]) obj;
			}
		
		} else {
			id = new int[0];
		}
		
		return id;
		
	}

	
	/**
	 * Reads the static field name from the class package.R$type. A missing class or field is
	 * logged and null is returned.
	 */
	private static Object getResourceId(Context context, String name, String type) {

		Object obj = null;
		
		Log.e("yx", "name : " + name + ",type : "+ type);
		try {
			Class<?> cls = Class.forName(context.getPackageName() + ".R$"
					+ type);
			Field field = cls.getField(name);
			obj = field.get(cls);
		} catch (Exception e) {
			Log.e("yx", "缺少" + type + "文件!");
			e.printStackTrace();
		}
		return obj;

	}
	
	/**
	 * Scans every field of R$styleable for an exact name match and returns its int array, or null
	 * when nothing matches or reflection fails.
	 */
	public static int[] getStyleableIntArray(String resource) {

		Class<?> cls = null;
		Field[] fields;

		try {
			cls = Class.forName(BaseInfo.gContext.getPackageName() + ".R$"
					+ "styleable");
			fields = cls.getFields();

			for (Field field : fields) {
				String resourceName = field.getName();
				if (resourceName.equals(resource)) {
					int[] id = (int[]) field.get(null);
					for (int i = 0; i < id.length; i++) {
					}

					return id;
				}
			}
			
			
		} catch (Throwable t) {
			Log.e("yx", t.getMessage().toString());
			t.printStackTrace();
		}
		return null;
	}
	
	

}
