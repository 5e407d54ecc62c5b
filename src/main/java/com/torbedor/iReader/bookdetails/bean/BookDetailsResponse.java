/*
 * Response model that groups compilation info, a CatalogueBean list and VIP info under a public
 * body field.
 */
package com.torbedor.iReader.bookdetails.bean;

import java.util.List;

public class BookDetailsResponse extends BaseResponse {
    public Body body;

    public static class Body {
        public CompilationInfoBean compilation_info;
        public List<CatalogueBean> catalog;
        public VipInfoBean vip_info;
    }

}
