/*
 * Two strings, first and second; ProfilePresenter.onPairSelected receives one.
 */
package com.dalterio.module.account.model;

public class Pair {
    public String first;
    public String second;
}
