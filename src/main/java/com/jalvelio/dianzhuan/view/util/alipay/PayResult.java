package com.jalvelio.dianzhuan.view.util.alipay;

/**
 * The Alipay SDK's pay result, a string of the form
 * {@code resultStatus={9000};result={...};memo={...}}.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    /**
     * Both fields are parsed once here. A null raw string leaves both fields null.
     */
    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
        result = getValue(rawResult, "result");
    }

    /**
     * The text between "key={" and the next "};" (or the last "}"), or null when the key is absent.
     */
    private static String getValue(String raw, String key) {
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // Example: for resultStatus={9000};result={ok};memo={x}, resultStatus starts after
        // "resultStatus={" and ends at the first "};", giving 9000. For memo there is no "};"
        // after it, so the last "}" ends it, giving x.
        return end < start ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
