/*
 * Holds one reading-state record with identity, chapter and timing fields. CatalogueAdapter
 * reaches it through CatalogueBean.stateBean to build a progress label. toString writes every
 * field, with string values in single quotes.
 */
package com.torbedor.iReader.bookdetails.bean;

public class CatalogStateBean {
    public String user_name;
    public String platform;
    public String app_id;
    public String book_id;
    public String union_id;
    public String chapter_id;
    public String chapter_name;
    /**
     * Kept as text; BookDetailsPresenter.getProgress turns it into the percent label, and an empty
     * result hides that label.
     */
    public String read_progress;
    public long update_time;
    public long create_time;
    public long rank_id;
    public String expire_time;

    @Override
    public String toString() {
        return "CatalogStateBean{" +
                "user_name='" + user_name + '\'' +
                ", platform='" + platform + '\'' +
                ", app_id='" + app_id + '\'' +
                ", book_id='" + book_id + '\'' +
                ", union_id='" + union_id + '\'' +
                ", chapter_id='" + chapter_id + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", read_progress='" + read_progress + '\'' +
                ", update_time=" + update_time +
                ", create_time=" + create_time +
                ", rank_id=" + rank_id +
                ", expire_time='" + expire_time + '\'' +
                '}';
    }
}
