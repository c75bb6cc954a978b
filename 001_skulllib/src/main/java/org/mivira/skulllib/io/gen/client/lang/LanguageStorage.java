/*
 * Keeps translations per language, each as key-to-text pairs in the order added, and refuses a
 * second text for a key already present.
 */
package org.mivira.skulllib.io.gen.client.lang;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class LanguageStorage {

    // EnumMap keeps languages in declaration order
    private final Map<Language, Map<String, String>> translations = new EnumMap<>(Language.class);

    public void add(@NotNull Language language, String key, String value) {
        // The same key in two languages is allowed, but a second add for one language throws; a
        // null value stores nothing, as compute drops null results.
        translations
                .computeIfAbsent(language, l -> new LinkedHashMap<>())
                .compute(key, (k, old) -> {
                    if (old != null) {
                        throw new IllegalStateException("Duplicate translation key: " + key + " for language " + language);
                    }
                    return value;
                });
    }

    public Map<Language, Map<String, String>> getTranslations() {
        return this.translations;
    }
}
