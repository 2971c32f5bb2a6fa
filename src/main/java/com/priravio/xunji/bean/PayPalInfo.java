/*
 * Order data for a PayPal payment: product name and description, price, currency, shipping and tax
 * fees, a custom field and an invoice number.
 */
package com.priravio.xunji.bean;

public class PayPalInfo implements DontObfuscateInterface {
    private String product_name;
    /**
     * The price is a double and the only field with a setter; the shipping and tax fees stay
     * strings as received.
     */
    private double price;
    private String currency_type;
    private String product_desc;
    private String shipping_fee;
    private String tax_fee;
    private String custom;
    private String invoiceNumber;

    public String getProduct_name() {
        return product_name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getShipping_fee() {
        return shipping_fee;
    }

    public String getTax_fee() {
        return tax_fee;
    }

    public String getCustom() {
        return custom;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }
}
