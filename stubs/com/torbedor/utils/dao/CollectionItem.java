package com.torbedor.utils.dao;

/**
 * Stand-in for the host app's bookshelf record of one collection.
 */
public class CollectionItem {
    public String collectionId;
    public String collectionName;
    public String coverPath;
    public int totalBookNum;
    public int currentBookId;
    public int currentBookIndex;
    public String currentBookPath;
    public long lastReadTime;
    public long updateTime;
}
