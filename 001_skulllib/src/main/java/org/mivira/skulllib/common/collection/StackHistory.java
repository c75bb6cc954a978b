/*
 * Navigation-style stack on an ArrayDeque whose top is the current entry. Null entries are
 * ignored, exit and replaceCurrent tolerate an empty stack, and the path methods return copies
 * read from either end.
 */
package org.mivira.skulllib.common.collection;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public final class StackHistory<T> {
	private final Deque<T> stack = new ArrayDeque<>();
	
	public void enter(@Nullable T element) {
		if (element != null) stack.push(element);
	}
	
	public void exit() {
		if (!stack.isEmpty()) stack.pop();
	}
	
	public @Nullable T current() {
		return stack.peek();
	}
	
	public boolean canGoBack() {
		return !stack.isEmpty();
	}
	
	public int size() {
		return stack.size();
	}
	
	public boolean isEmpty() {
		return stack.isEmpty();
	}
	
	public void clear() {
		stack.clear();
	}
	
	public void replaceCurrent(@NotNull T element) {
		if (!stack.isEmpty()) stack.pop();
		enter(element);
	}
	
	public @NotNull List<T> getPathFromRoot() {
		return ArrayUtils.reversedCopy(new ArrayList<>(stack));
	}
	
	public @NotNull List<T> getPathFromCurrent() {
		return new ArrayList<>(stack); // already top to bottom
	}
	
	public @Nullable T peek(int level) {
		// Level counts along the list getPathFromRoot returns; out-of-range levels give null, and
		// each call copies the whole stack.
		return (level >= 0 && level < stack.size()) ? getPathFromRoot().get(level) : null;
	}
	
	public void popUntil(@NotNull Predicate<T> condition) {
		// Stops with the first matching entry still on top, or with an empty stack.
		while (!stack.isEmpty() && !condition.test(stack.peek())) {
			stack.pop();
		}
	}
}
