package com.dalterio.module.account.model;

/**
 * VIP 信息
 */
public class VipInfo {
    public String balance;
    public String totalMoney;
    public String diffMoney;
    public String vipLevel;
    public String upperLevel;
    public String percent;
    public String balanceScore;
}
