package com.torbedor.iReader.bookdetails.bean;

/**
 * The envelope every server answer shares: code 0 is success, any other code comes with msg.
 */
public class BaseResponse {
    public int code;
    public String msg;
}
