/*
 * Order record with mutable fields; Meta's key and label are static, shared by every Detail.
 */
package com.dalterio.module.account.model;

public class Detail {
    public Meta meta;
    public String status;
    public String productName;
    public String price;
    public String orderId;

    public static class Meta {
        public static String key;
        public static String label;
    }
}
