package org.mivira.skulllib.common.string;

import org.jetbrains.annotations.NotNull;

/**
 * Utility class for string manipulation.
 * This class provides methods to convert strings to title case and sentence case.
 * It is useful for formatting strings in a consistent manner.
 */
public final class StringUtil {

    /**
     * Converts the given input string to title case.
     * In title case, the first letter of each word is capitalized.
     *
     * @param input the string to convert
     * @return the title cased string
     */
    public static @NotNull String toTitleCase(@NotNull String input) {
        return format(input, true);
    }

    /**
     * Converts the given input string to sentence case.
     * The first letter of each word is upper-cased, the rest lower-cased.
     *
     * @param input the string to convert
     * @return the sentence cased string
     */
    public static @NotNull String toSentenceCase(@NotNull String input) {
        return format(input, false);
    }

    /**
     * Formats the input string based on the specified case style.
     * Underscores become spaces and start a new word; the first letter of each word
     * is converted to title case if titleCase is true, otherwise to upper case.
     * All other letters are lower-cased.
     *
     * @param input     the string to format
     * @param titleCase true for title case, false for sentence case
     * @return the formatted string
     */
    private static @NotNull String format(@NotNull String input, boolean titleCase) {
        // Only '_' starts a new word; existing spaces pass through lower-cased, so "hello world"
        // becomes "Hello world" and "HELLO_WORLD" becomes "Hello World". Empty input returns an
        // empty string.
        StringBuilder result = new StringBuilder();
        boolean capitalize = true;

        for (char c : input.toCharArray()) {
            if (c == '_') {
                // Consecutive underscores each add their own space.
                result.append(" ");
                capitalize = true;
            } else if (capitalize) {
                // toTitleCase differs from toUpperCase only for characters with a separate
                // titlecase form, such as the single-character digraph 'ǆ'.
                result.append(titleCase ? Character.toTitleCase(c) : Character.toUpperCase(c));
                capitalize = false;
            } else {
                result.append(Character.toLowerCase(c));
            }
        }

        return result.toString();
    }

    private StringUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
