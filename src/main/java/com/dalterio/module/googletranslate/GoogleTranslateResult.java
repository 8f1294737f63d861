/*
 * Value passed to GoogleTranslateListener. Code 200 carries the extracted text in data; -1001
 * means the reply could not be parsed; any other code is the HTTP layer's own. data is null on
 * both kinds of failure, and msg describes the outcome.
 */
package com.dalterio.module.googletranslate;

import java.io.Serializable;

public class GoogleTranslateResult implements Serializable {

    /** 错误码 **/
    private int code;

    /** 结果数据 **/
    private String data;

    /** 错误信息 **/
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Setters return this so GoogleAPI can build a result in one chained expression.
     */
    public GoogleTranslateResult setCode(int code) {
        this.code = code;
        return this;
    }

    public String getData() {
        return data;
    }

    public GoogleTranslateResult setData(String data) {
        this.data = data;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public GoogleTranslateResult setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "GoogleTranslateResult{" +
                "code=" + code +
                ", data='" + data + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

}
