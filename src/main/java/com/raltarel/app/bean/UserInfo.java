/*
 * Holds twenty string fields and one int, each behind a getter and setter with no checks or
 * conversion. It implements Serializable, and every field is a String or an int, so Java's default
 * serialization can write and restore the whole object without extra code. Several fields that
 * hold flags or amounts are strings, so callers must compare or parse their text rather than rely
 * on a typed value.
 */
package com.raltarel.app.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * All string fields start null, so a getter on a fresh instance returns null and callers
     * should null-check before calling String methods on the result.
     */
    private String account_id;
    private String xxpasswd;
    private String mobile;
    private String email;
    /**
     * is_verified, is_binding and is_new_user are strings rather than booleans, so checks against
     * them are text comparisons, and an unset value is null.
     */
    private String is_verified;
    private String is_binding;
    /**
     * balance is text, so arithmetic on it needs parsing, and the caller must handle null or a
     * parse failure.
     */
    private String balance;
    private String no_trade;
    private String card_no;
    private String bank_type;
    private String bank_name;
    private String limit_high_mess;
    private String card_id;
    private String tname;
    private String is_new_user;
    private String id_card_crypted;
    private String logintime;
    private String login_from;
    private String created;
    /**
     * last_pay_method is a String while pay_method is a primitive int; each is set on its own, and
     * nothing here keeps the two in step.
     */
    private String last_pay_method;
    /**
     * As a primitive int this reads 0 on an instance never given a value, rather than null, so 0
     * cannot be told apart from an unset field.
     */
    private int pay_method;

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getLast_pay_method() {
        return last_pay_method;
    }

    public void setLast_pay_method(String last_pay_method) {
        this.last_pay_method = last_pay_method;
    }

    public String getCreated() {
        return created;
    }

    public int getPay_method() {
        return pay_method;
    }

    public void setPay_method(int pay_method) {
        this.pay_method = pay_method;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getLogintime() {
        return logintime;
    }

    public void setLogintime(String logintime) {
        this.logintime = logintime;
    }

    public String getLogin_from() {
        return login_from;
    }

    public void setLogin_from(String login_from) {
        this.login_from = login_from;
    }

    public String getNo_trade() {
        return no_trade;
    }

    public void setNo_trade(String no_trade) {
        this.no_trade = no_trade;
    }

    public String getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(String is_new_user) {
        this.is_new_user = is_new_user;
    }

    public String getTname() {
        return tname;
    }

    public void setTname(String tname) {
        this.tname = tname;
    }

    public String getId_card_crypted() {
        return id_card_crypted;
    }

    public void setId_card_crypted(String id_card_crypted) {
        this.id_card_crypted = id_card_crypted;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getXxpasswd() {
        return xxpasswd;
    }

    public void setXxpasswd(String xxpasswd) {
        this.xxpasswd = xxpasswd;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public String getIs_binding() {
        return is_binding;
    }

    public void setIs_binding(String is_binding) {
        this.is_binding = is_binding;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getBank_type() {
        return bank_type;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getLimit_high_mess() {
        return limit_high_mess;
    }

    public void setLimit_high_mess(String limit_high_mess) {
        this.limit_high_mess = limit_high_mess;
    }
}
