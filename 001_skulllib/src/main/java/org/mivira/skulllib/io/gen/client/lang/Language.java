/*
 * Lists supported languages with their locale codes, which name the generated lang files, and maps
 * codes back to constants.
 */
package org.mivira.skulllib.io.gen.client.lang;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public enum Language {

    ENGLISH("en_us"),
    RUSSIAN("ru_ru"),
    GERMAN("de_de"),
    SPANISH("es_es"),
    FRENCH("fr_fr"),
    ITALIAN("it_it"),
    JAPANESE("ja_jp"),
    CHINESE_SIMPLIFIED("zh_cn"),
    CHINESE_TRADITIONAL("zh_tw"),
    PORTUGUESE_BRAZIL("pt_br"),
    POLISH("pl_pl"),
    DUTCH("nl_nl"),
    KOREAN("ko_kr"),
    TURKISH("tr_tr"),
    CZECH("cs_cz"),
    UKRAINIAN("uk_ua"),
    HUNGARIAN("hu_hu"),
    SWEDISH("sv_se"),
    DANISH("da_dk"),
    FINNISH("fi_fi"),
    NORWEGIAN("no_no"),
    ROMANIAN("ro_ro"),
    GREEK("el_gr"),
    THAI("th_th"),
    HEBREW("he_il"),
    ARABIC("ar_sa");

    /**
     * Built when the class initializes, after all constants exist; toUnmodifiableMap throws on a
     * duplicate key, so each code must be unique.
     */
    private static final Map<String, Language> BY_KEY = Arrays.stream(values())
            .collect(Collectors.toUnmodifiableMap(
                    lang -> lang.key,
                    lang -> lang
            ));

    /**
     * E.g. fromKey("de_de") returns GERMAN.
     */
    public static @NotNull Language fromKey(String key) {
        return BY_KEY.get(key);
    }

    /**
     * Locale code, also the lang JSON file name without its extension.
     */
    public final String key;

    Language(String key) {
        this.key = key;
    }

}
