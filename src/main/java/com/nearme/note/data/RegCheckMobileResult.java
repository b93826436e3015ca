/*
 * Holds the fields of one phone-check answer, filled through setters; only the verify code can be
 * read back here.
 */
package com.nearme.note.data;

import java.io.Serializable;

/**
 * The account server's answer to a registration phone check: its result code and message, the
 * code sent to the phone, the server's verify token for the next step and the code's deadline in
 * seconds. Passed to the next registration screen as an intent extra.
 */
public class RegCheckMobileResult implements Serializable {
    /**
     * A fixed serial version stops Serializable from deriving one from the class shape, so
     * compatible field changes still read back.
     */
    private static final long serialVersionUID = 1L;

    private int result;
    private String errorMsg;
    private String smsCode;
    private String verifyCode;
    private int deadline;

    public void setResult(int result) {
        this.result = result;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }
}
