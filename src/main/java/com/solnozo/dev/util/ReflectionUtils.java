/*
 * Sets a field declared directly on the given class by name, lifting access checks first;
 * inherited fields are not found.
 */
package com.solnozo.dev.util;

import java.lang.reflect.Field;

public class ReflectionUtils {
	
	public static void setFinalField(Class<?> type, Object instance, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(instance, value);
	}

}
