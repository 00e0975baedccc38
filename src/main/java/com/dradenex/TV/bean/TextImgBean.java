/*
 * Holds three public String fields, url, img and title, with no behaviour.
 */
package com.dradenex.TV.bean;

public class TextImgBean {
    public String url;
    public String img;
    public String title;
}
