/*
 * Pairs a code with a display name in two public fields, so both can be read or changed directly.
 */
package com.ixdatix.android.model;

/**
 * One entry of a code list, for example a province with its code and its display name.
 */
public class CodeNameModel {

    public String code;
    public String name;

    public CodeNameModel(String code, String name) {
        this.code = code;
        this.name = name;
    }
}
