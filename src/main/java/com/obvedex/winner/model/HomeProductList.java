/*
 * Holds one thumbnail string, with a getter and no setter.
 */
package com.obvedex.winner.model;

public class HomeProductList {
    private String productListThumbnail;

    public String getProductListThumbnail() {
        return productListThumbnail;
    }
}
