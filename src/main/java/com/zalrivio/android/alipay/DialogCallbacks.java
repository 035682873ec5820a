package com.zalrivio.android.alipay;

/** Alipay's answer "resultStatus={..};memo={..};result={..}" read into its status code and result data. */
final class DialogCallbacks {
    String statusCode;
    String memo;
    String resultData;

    DialogCallbacks(String answer) {
        for (String part : answer.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open);
            String value = part.substring(open + 2, part.length() - 1);
            if ("resultStatus".equals(key)) {
                statusCode = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                resultData = value;
            }
        }
    }
}
