/*
 * Holds one currency row for the add-currency list: its display name, nameCode, code, the section
 * key letters and the isAdd flag. It has only plain getters and setters, with no checks.
 * TitleItemDecoration calls equals on letters, so rows shown there need non-null letters.
 */
package com.pelvobex.fast.view;

/**
 * One currency row of AddCurrencyActivity: letters is its section, A to Z or "#".
 */
public class SortModel {

    private String name;
    private String nameCode;
    private String code;
    private String letters;
    private boolean isAdd;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }
}
