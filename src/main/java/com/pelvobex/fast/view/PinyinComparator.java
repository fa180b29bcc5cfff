package com.pelvobex.fast.view;

import java.util.Comparator;

/**
 * Orders rows by their section letter, with "#" after A to Z.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getLetters());
        boolean other2 = "#".equals(o2.getLetters());
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return o1.getLetters().compareTo(o2.getLetters());
    }
}
