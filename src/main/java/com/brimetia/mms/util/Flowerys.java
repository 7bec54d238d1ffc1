package com.brimetia.mms.util;

public class Flowerys {
    public static final String[][] sIconIds = {
    };
}
