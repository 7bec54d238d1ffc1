package com.brimetia.mms.util;

public class Vehicleys {
    public static final String[][] sIconIds = {
    };
}
