/*
 * Turns an underscore-separated identifier into capitalized words, each followed by a space; for
 * example HELLO_WORLD becomes "Hello World " with a trailing space.
 */
package com.beltetro.smcommon.text;

public class TitleCase {

    public static String toTitleCase(String title) {

        if(title!=null) {
            String[] word = title.toLowerCase().split("_");
            StringBuffer capitalizedString = new StringBuffer();

            for(int i = 0; i < word.length; ++i) {
                // empty segments (empty input, leading or doubled underscores) have no first letter
                if(word[i].isEmpty()) {
                    continue;
                }
                capitalizedString.append(Character.toUpperCase(word[i].charAt(0))).append(word[i].substring(1));
                capitalizedString.append(" ");
            }

            return capitalizedString.toString();
        }
        // Null input yields a single space, while an empty string yields an empty result.
        return " ";
    }
}
