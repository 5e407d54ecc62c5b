/*
 * Data for one catalogue row; an empty book_id on the last entry makes CatalogueAdapter render it
 * as the see-more row. toString leaves out isLastRead and index and prints word_count under the
 * label readCount.
 */
package com.torbedor.iReader.bookdetails.bean;

public class CatalogueBean {
    public String book_id;
    public String book_name;
    public String desc;
    public int word_count;
    public CatalogStateBean stateBean;
    public boolean isLastRead;
    public int index;

    @Override
    public String toString() {
        return "CatalogueBean{" +
                "book_id='" + book_id + '\'' +
                ", book_name='" + book_name + '\'' +
                ", desc='" + desc + '\'' +
                ", readCount=" + word_count +
                ", stateBean=" + stateBean +
                '}';
    }
}
