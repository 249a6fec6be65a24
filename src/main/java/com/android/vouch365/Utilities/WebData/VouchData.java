/*
 * Carries one voucher record as fifteen string fields with plain getters and setters. Nothing is
 * parsed, checked or derived, so dates, amounts and flags stay in whatever text form they were set
 * in.
 */
package com.android.vouch365.Utilities.WebData;

public class VouchData {
    private String sp_ID;
    private String vc_ID;
    private String name;
    private String desc;
    /**
     * Dates are kept as text, so comparing or sorting them needs parsing by the caller.
     */
    private String expdate;
    private String actdate;
    /**
     * savings and redeemed are strings too; arithmetic on them needs a numeric parse, which throws
     * on text that is not a number.
     */
    private String savings;
    private String redeemed;
    private String eligibility;
    private String status;
    /**
     * my, monthly, new_, hot and premium are strings, so tests on them compare text, and they are
     * null when never set.
     */
    private String my;
    private String monthly;
    /**
     * Named new_ because new is a Java keyword; getNew and setNew drop the underscore.
     */
    private String new_;
    private String hot;
    private String premium;

    public String getEligibility() {
        return eligibility;
    }

    public void setEligibility(String eligibility) {
        this.eligibility = eligibility;
    }

    public String getVc_ID() {
        return vc_ID;
    }

    public void setVc_ID(String vc_ID) {
        this.vc_ID = vc_ID;
    }

    public String getSp_ID() {
        return sp_ID;
    }

    public void setSp_ID(String sp_ID) {
        this.sp_ID = sp_ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpdate() {
        return expdate;
    }

    public void setExpdate(String expdate) {
        this.expdate = expdate;
    }

    public String getActdate() {
        return actdate;
    }

    public void setActdate(String actdate) {
        this.actdate = actdate;
    }

    public String getSavings() {
        return savings;
    }

    public void setSavings(String savings) {
        this.savings = savings;
    }

    public String getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(String redeemed) {
        this.redeemed = redeemed;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMy() {
        return my;
    }

    public void setMy(String my) {
        this.my = my;
    }

    public String getMonthly() {
        return monthly;
    }

    public void setMonthly(String monthly) {
        this.monthly = monthly;
    }

    public String getNew() {
        return new_;
    }

    /**
     * Assigns without this., which works because the parameter is named aNew rather than new_.
     */
    public void setNew(String aNew) {
        new_ = aNew;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }
}
