/*
 * Holds int VIP flags for the user and the book, plus title and subtitle text.
 */
package com.torbedor.iReader.bookdetails.bean;

public class VipInfoBean {
    public int user_is_vip;
    public int book_is_vip;
    public String title;
    public String sub_title;
}
