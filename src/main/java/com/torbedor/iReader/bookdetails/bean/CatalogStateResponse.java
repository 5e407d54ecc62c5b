/*
 * Response model holding a most-recently-read state, a list of progress states and a name string
 * under body.
 */
package com.torbedor.iReader.bookdetails.bean;

import java.util.List;

public class CatalogStateResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public CatalogStateBean recently_read;
        public List<CatalogStateBean> progress_list;
        public String union_name;
    }
}
