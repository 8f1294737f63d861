/*
 * Two constant error message texts, one for data parse failures and one for request failures.
 */
package com.dalterio.module.login;

public class ErrorMessages {

    public static final String DATA_PARSE_ERROR = "data parse error.";
    public static final String REQUEST_ERROR = "make request error.";
}
