/*
 * Converts text one character at a time with pinyin4j. It joins either each character's full
 * reading or its first letter, and copies any character that has no reading as it is.
 */
package com.pelvobex.fast.view;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in lower-case pinyin without tones; any other character is kept as it
 * is.
 */
public class PinyinUtils {

    /**
     * "美元" gives "meiyuan", "USD" stays "USD".
     */
    public static String getPingYin(String text) {
        return spell(text, false);
    }

    /**
     * The first letter of each character's pinyin: "美元" gives "my".
     */
    public static String getFirstSpell(String text) {
        return spell(text, true);
    }

    private static String spell(String text, boolean firstLetters) {
        // Lower case, no tone marks, and ü written as v, so "女" gives "nv".
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyin = null;
            try {
                // pinyin4j returns null for a character that is not Chinese, which sends it to the
                // copy branch below.
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // After this exception pinyin stays null, so the character is copied unchanged.
                e.printStackTrace();
            }
            if (pinyin == null || pinyin.length == 0) {
                builder.append(c);
            } else {
                // A character with several readings uses only the first one the library lists.
                builder.append(firstLetters ? pinyin[0].substring(0, 1) : pinyin[0]);
            }
        }
        return builder.toString();
    }
}
