/*
 * Joins language and region into a code, so "zh" and "CN" give "zh_CN", and an empty region gives
 * just the language.
 */
package com.dorderel.gaodeditu.data.entity;

public class LocaleInfo {

    public String language;
    public String region;

    public String getLanguageCode() {
        if("".equals(region)) {
            return language;
        }
        return String.format("%s_%s", language, region);
    }

}
