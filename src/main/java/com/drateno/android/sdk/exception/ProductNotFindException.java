package com.drateno.android.sdk.exception;

/**
 * Thrown by ProductData.build when the product list has no product with the given id.
 */
public class ProductNotFindException extends Exception {

    /**
     * The message names the id, e.g. "product not found in the product list: gem100".
     */
    public ProductNotFindException(String productId) {
        super("product not found in the product list: " + productId);
    }
}
