// Stand-in for Minecraft's net.minecraft.commands.SharedSuggestionProvider, written for SkullLIB from the mod's calls.
// Something command suggestions are made for, and the helper that offers matching words.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    /**
     * Offers every candidate that starts with what is typed (ignoring case), or that has a part
     * after a ':', '_' or '/' starting with it.
     */
    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        candidates.filter(candidate -> matches(typed, candidate.toLowerCase(Locale.ROOT))).forEach(builder::suggest);
        return builder.buildFuture();
    }

    private static boolean matches(String typed, String candidate) {
        if (candidate.startsWith(typed)) {
            return true;
        }
        for (int i = 0; i < candidate.length(); i++) {
            char c = candidate.charAt(i);
            if ((c == ':' || c == '_' || c == '/') && candidate.startsWith(typed, i + 1)) {
                return true;
            }
        }
        return false;
    }
}
