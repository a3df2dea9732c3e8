/*
 * Holds a single boolean payment-success flag behind a plain getter and setter.
 */
package com.example.mentaldrillapp.base;

public class PayBase {
    //是否支付成功
    boolean ispay;

    public boolean isIspay() {
        return ispay;
    }

    public void setIspay(boolean ispay) {
        this.ispay = ispay;
    }
}
