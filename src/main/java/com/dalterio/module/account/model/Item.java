/*
 * A title and value pair, delivered in lists to ListPresenter.onListLoaded.
 */
package com.dalterio.module.account.model;

public class Item {
    public String title;
    public String value;
}
