/*
 * Holds an order's id, amount and real amount, all as strings, so any arithmetic on them needs
 * parsing first.
 */
package com.demo.demo.webgame;

/**
 * 校验订单返回的订单信息
 */
public class PayBean {
    public String order_id;
    public String amount;
    public String real_amount;
}
