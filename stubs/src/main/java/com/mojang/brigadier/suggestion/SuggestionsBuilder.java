// Stand-in for brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder, written for SkullLIB from the mod's
// calls. Collects completions for the input's remainder from start on.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getInput() {
        return input;
    }

    public int getStart() {
        return start;
    }

    /** The text being completed. */
    public String getRemaining() {
        return input.substring(start);
    }

    /** Offers text, unless it is exactly what is typed already. */
    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining())) {
            result.add(text);
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(start, result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
