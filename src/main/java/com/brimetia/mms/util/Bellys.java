package com.brimetia.mms.util;

public class Bellys {
    public static final String[][] sIconIds = {
    };
}
