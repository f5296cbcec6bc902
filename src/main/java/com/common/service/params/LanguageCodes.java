/*
 * Translates between Android locale strings and short in-app language codes, and from those codes
 * to English language names. A static block fills two maps, one per direction, through
 * registerLanguage. getLanguageCode looks a locale up in the forward map, while getLanguageName
 * matches codes with a fixed chain of comparisons and falls back to English.
 */
package com.common.service.params;

import java.util.HashMap;
import java.util.Map;

/**
 * 语言简码对照
 */
public class LanguageCodes {
    /**
     * Keyed by Android language or language_country string and valued by the short code;
     * codeToName holds the same pairs reversed.
     */
    private static Map<String, String> nameToCode = new HashMap<String, String>();
    private static Map<String, String> codeToName = new HashMap<String, String>();

    static {
        registerLanguage("fr", "fr");
        registerLanguage("zh_CN", "zh");
        registerLanguage("zh_TW", "tw");
        registerLanguage("zh_HK", "hk");
        registerLanguage("cs", "cz");
        registerLanguage("da", "da");
        registerLanguage("nl", "nl");
        registerLanguage("en", "en");
        registerLanguage("fi", "fi");
        registerLanguage("fr", "fr");
        registerLanguage("de", "de");
        registerLanguage("el", "gr");
        registerLanguage("hu", "hu");
        registerLanguage("it", "it");
        registerLanguage("ja", "ja");
        registerLanguage("no", "no");
        registerLanguage("pl", "pl");
        registerLanguage("pt", "pt");
        registerLanguage("sl", "sl");
        registerLanguage("es", "es");
        registerLanguage("sv", "se");
        registerLanguage("tr", "tr");
        registerLanguage("ru", "ru");
    }

    /**
     * Registering the same pair twice just overwrites both entries with equal values.
     */
    private static void registerLanguage(String languageCode, String gameConstantCode) {
        nameToCode.put(languageCode, gameConstantCode);
        codeToName.put(gameConstantCode, languageCode);
    }

    /**
     * 传入 android language.country 例如en_US 返回游戏内定义的语言简码
     */
    public static String getLanguageCode(String languageCountry) {
        // Chinese keeps the country part because zh_CN, zh_TW and zh_HK map to different codes:
        // zh_TW gives tw, while an unregistered form such as zh_SG gives null. The argument must
        // not be null.
        if (languageCountry.startsWith("zh_")) {
            return nameToCode.get(languageCountry);
        } else {
            // Other locales are reduced to their language part: en_US gives en, pt_BR gives pt,
            // and an unregistered language yields null.
            String[] elements = languageCountry.split("_");
            return nameToCode.get(elements[0]);
        }
    }

    /**
     * 传入游戏内定义的语言简码，返回对应的语言名称
     */
    public static String getLanguageName(String code) {
        // A null code and any code not matched below both give English.
        if (code == null) {
            return "English";
        }

        if (code.equals("fr")) {
            return "French";
        }
        if (code.equals("de")) {
            return "German";
        }

        if (code.equals("it")) {
            return "Italian";
        }

        if (code.equals("es")) {
            return "Spanish";
        }

        if (code.equals("pt")) {
            return "PortugueseBrazil";
        }

        if (code.equals("nl")) {
            return "Dutch";
        }

        // Some names also accept codes that are not in the maps, such as jp and dk, beside the
        // registered ja and da.
        if (code.equals("jp") || code.equals("ja")) {
            return "Japanese";
        }

        if (code.equals("zh")) {
            return "ChineseSimplified";
        }
        if (code.equals("tw") || code.equals("hk")) {
            return "ChineseTraditional";
        }
        if (code.equals("cz")) {
            return "Czech";
        }
        if (code.equals("dk") || code.equals("da")) {
            return "Danish";
        }
        if (code.equals("fi")) {
            return "Finnish";
        }
        if (code.equals("gr")) {
            return "Greek";
        }
        if (code.equals("hu")) {
            return "Hungarian";
        }
        if (code.equals("no")) {
            return "Norwegian";
        }
        if (code.equals("pl")) {
            return "Polish";
        }
        if (code.equals("se")) {
            return "Swedish";
        }
        if (code.equals("tr")) {
            return "Turkish";
        }
        if (code.equals("sl")) {
            return "Slovenian";
        }
        if (code.equals("ru")) {
            return "Russian";
        }
        // not supported language
        return "English";
    }
}
