package com.project.utils;

import java.lang.reflect.Method;

/**
 * 反射调用对象的私有方法
 */
public class PrivateUtil {

	/**
	 * Calls the no-argument method of that name, looked up on the object's class and then its
	 * superclasses, whatever its visibility. Returns its result, or null when it is missing or
	 * throws.
	 */
	public static Object invoke(Object owner, String methodName) {
		Class<?> cls = owner.getClass();
		while (cls != null) {
			try {
				Method method = cls.getDeclaredMethod(methodName);
				method.setAccessible(true);
				return method.invoke(owner);
			} catch (NoSuchMethodException e) {
				cls = cls.getSuperclass();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
