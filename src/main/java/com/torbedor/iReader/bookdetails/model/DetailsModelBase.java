/*
 * Empty superclass of DetailsModel; it adds no fields or methods.
 */
package com.torbedor.iReader.bookdetails.model;

public class DetailsModelBase {
}
