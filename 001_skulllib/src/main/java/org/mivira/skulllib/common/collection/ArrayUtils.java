package org.mivira.skulllib.common.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ArrayUtils {
	/**
	 * A new list with the elements in reverse order; the given list is left as it is.
	 */
	public static <T> @NotNull List<T> reversedCopy(@NotNull List<T> list) {
		List<T> copy = new ArrayList<>(list);
		Collections.reverse(copy);
		return copy;
	}

	private ArrayUtils() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
