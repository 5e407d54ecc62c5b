/*
 * Response model whose body is a plain list of CatalogueBean entries.
 */
package com.torbedor.iReader.bookdetails.bean;

import java.util.List;

public class CatalogueListResponse extends BaseResponse {
    public List<CatalogueBean> body;


}
