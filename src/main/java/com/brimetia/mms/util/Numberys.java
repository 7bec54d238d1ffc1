package com.brimetia.mms.util;

public class Numberys {
    public static final String[][] sIconIds = {
    };
}
