/*
 * Holds a compilation's details, with its tags and related book ids kept as string lists; it has
 * no logic of its own.
 */
package com.torbedor.iReader.bookdetails.bean;

import java.util.List;

public class CompilationInfoBean {
    public long book_add_time;
    public int online_status;
    public String recommend;
    public String cover;
    public List<String> tags;
    public List<String> relation_book_ids;
    public String name;
    public int id;
    public int relation_number;
    public int total;
    public String description;
}
