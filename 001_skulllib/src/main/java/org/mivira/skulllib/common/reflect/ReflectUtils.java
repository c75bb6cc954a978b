package org.mivira.skulllib.common.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reflection helpers. Failures come back as RuntimeException, which callers such as Config catch.
 */
public final class ReflectUtils {
	/**
	 * Creates an instance through the no-arg constructor, which may be non-public.
	 */
	public static <T> @NotNull T instantiate(@NotNull Class<T> type) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot instantiate " + type.getName(), e);
		}
	}

	/**
	 * Creates an instance through the constructor taking one parameter of paramType.
	 */
	public static <T> @NotNull T instantiate(@NotNull Class<T> type, @NotNull Class<?> paramType, Object arg) {
		try {
			Constructor<T> constructor = type.getDeclaredConstructor(paramType);
			constructor.setAccessible(true);
			return constructor.newInstance(arg);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot instantiate " + type.getName() + "(" + paramType.getSimpleName() + ")", e);
		}
	}

	public static <A extends Annotation> @Nullable A getAnnotation(@NotNull Class<?> type, @NotNull Class<A> annotation) {
		return type.getAnnotation(annotation);
	}

	private ReflectUtils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
