/*
 * Carries one mall goods item as string fields mapped one to one from snake_case names.
 */
package com.dradenex.TV.bean;

import java.io.Serializable;

/**
 * A goods item of the mall.
 */
public class GoodsItemBean implements Serializable {
    /**
     * Field and accessor names keep the underscores, so a mapper that binds by field name must
     * receive keys such as goods_id and shop_price exactly.
     */
    private String goods_id;
    private String goods_name;
    private String original_img;
    private String store_id;
    /**
     * The price is a String, so any arithmetic or sorting must parse it first, and a non-numeric
     * value makes Double.parseDouble throw NumberFormatException.
     */
    private String shop_price;
    /**
     * sales_sum is also a String; sorting it as text puts "9" after "10".
     */
    private String sales_sum;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getSales_sum() {
        return sales_sum;
    }

    public void setSales_sum(String sales_sum) {
        this.sales_sum = sales_sum;
    }
}
