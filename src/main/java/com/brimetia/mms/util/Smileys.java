package com.brimetia.mms.util;

public class Smileys {
    public static final String[][] sIconIds = {
    };
}
