/*
 * Pulls the resultStatus value out of a payment result string and keeps it as a String; every
 * other part is skipped, and a null input leaves the status null.
 */
package com.alsaria.order.utils;

/**
 * Reads the result string of an Alipay PayTask.pay call, made of "key={value}" parts joined by
 * ';', for example "resultStatus={6001};memo={...};result={}". resultStatus 9000 is paid, 8000
 * is waiting for confirmation, 6001 is cancelled by the user.
 */
public class AlipayPayResultFX {

    private String resultStatus;

    public AlipayPayResultFX(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Each part is checked on its own; when several begin with resultStatus the last one wins.
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    /**
     * Takes the text between "key={" and the last '}' of the part: "resultStatus={6001}" gives
     * "6001", "resultStatus={}" gives an empty string, and a part with no opening or closing brace
     * gives null.
     */
    private String valueOf(String part, String key) {
        String prefix = key + "={";
        int start = part.indexOf(prefix);
        int end = part.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return null;
        }
        return part.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
