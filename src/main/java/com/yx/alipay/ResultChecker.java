/*
 * Checks that the result part of a payment reply string carries a sign type and a non-empty
 * signature. It does not compute or compare any signature itself.
 */
package com.yx.alipay;

/**
 * 检查支付宝返回结果的签名部分：resultStatus={..};memo={..};result={..&sign_type="RSA"&sign="..."}
 */
public class ResultChecker {
    public static final int RESULT_INVALID_PARAM = 0;
    public static final int RESULT_CHECK_SIGN_FAILED = 1;
    public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

    private String mContent;

    public ResultChecker(String content) {
        this.mContent = content;
    }

    /**
     * result 为空时没有可验的内容（RESULT_INVALID_PARAM）；有内容却没有签名时验签失败
     */
    public int checkSign() {
        int start = mContent.indexOf("result={");
        int end = mContent.lastIndexOf("}");
        if (start < 0 || end < start + 8) {
            return RESULT_INVALID_PARAM;
        }
        // Example: result={a=1&sign_type="RSA"&sign="xyz"} yields a=1&sign_type="RSA"&sign="xyz".
        // With the quotes removed, the sign text is xyz, so the check succeeds.
        String result = mContent.substring(start + 8, end);
        if (result.length() == 0) {
            return RESULT_INVALID_PARAM;
        }
        int signTypeStart = result.indexOf("&sign_type=");
        // "&sign=" does not match inside "&sign_type=", because an underscore follows "&sign"
        // there.
        int signStart = result.indexOf("&sign=");
        if (signTypeStart < 0 || signStart < 0 || result.substring(signStart + 6).replace("\"", "").length() == 0) {
            return RESULT_CHECK_SIGN_FAILED;
        }
        return RESULT_CHECK_SIGN_SUCCEED;
    }
}
