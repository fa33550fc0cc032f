package com.drateno.android.sdk.helper;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.sdk.kit.YLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 商品列表
 * <p/>
 * Reads the products from assets/drateno_payinfo.xml, one &lt;product&gt; element per product id
 * the game passes. Attributes: productId, productName, price, description, coin, currency,
 * repeatable, priceDisplay, and fid&lt;CODE&gt; per pay channel (fidCMCC, fidCU, fidCT), the pay
 * code sent to that channel.
 */
public class Yodo1ProductFactory {
    private static final String PAYINFO_FILE = "drateno_payinfo.xml";
    private static final String TAG_PRODUCT = "product";

    private static Yodo1ProductFactory instance;

    /**
     * The field is volatile and init builds the whole list before one assignment. Unsynchronized
     * readers therefore see either the old or the new list, never a half-filled one.
     */
    private volatile List<Element> products = new ArrayList<Element>();

    private Yodo1ProductFactory() {
    }

    public static synchronized Yodo1ProductFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ProductFactory();
        }
        return instance;
    }

    /**
     * 解析商品列表. Parsing again replaces the list read before.
     *
     * @throws Exception when the asset is missing or is not well-formed XML
     */
    public synchronized void init(Context context) throws Exception {
        // Opened before the try: if open throws, there is nothing to close and the exception
        // leaves init.
        InputStream in = context.getAssets().open(PAYINFO_FILE);
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.parse(in);
            // Searches all descendants of the root in document order, so nested product elements
            // count too.
            NodeList nodes = document.getDocumentElement().getElementsByTagName(TAG_PRODUCT);

            List<Element> list = new ArrayList<Element>();
            for (int i = 0; i < nodes.getLength(); i++) {
                list.add((Element) nodes.item(i));
            }
            products = list;
            YLog.i("Yodo1ProductFactory, 商品列表加载完成, size = " + products.size());
        } finally {
            in.close();
        }
    }

    /**
     * @return every product element, in file order; empty before init
     */
    public List<Element> getAllProduct() {
        // Returns the held list itself, not a copy; after a later init it is no longer the current
        // one.
        return products;
    }

    /**
     * @return the element of the product, null when the list has no such id
     */
    public Element getProductElement(String productId) {
        if (TextUtils.isEmpty(productId)) {
            return null;
        }
        for (Element element : products) {
            // Absent attributes read as "", so elements without productId never match. On
            // duplicate ids the first in file order wins.
            if (productId.equals(element.getAttribute("productId"))) {
                return element;
            }
        }
        return null;
    }

    /**
     * @return a new ProductData filled from the product's element, with the pay code of the build's
     * channel (attribute "fid" + channel code) as channelFid; null when the list has no such id
     */
    public ProductData getProductData(String productId) {
        Element element = getProductElement(productId);
        if (element == null) {
            YLog.w("Yodo1ProductFactory, 商品不存在, productId = " + productId);
            return null;
        }

        ProductData productData = new ProductData(productId);
        productData.setProductName(element.getAttribute("productName"));
        productData.setProductDesc(element.getAttribute("description"));
        productData.setCurrency(element.getAttribute("currency"));

        String price = element.getAttribute("price");
        // An empty or absent value leaves the ProductData default. A value that is not a number
        // throws NumberFormatException out of this method.
        if (!TextUtils.isEmpty(price)) {
            productData.setProductPrice(Double.parseDouble(price));
        }
        String coin = element.getAttribute("coin");
        if (!TextUtils.isEmpty(coin)) {
            productData.setCoin(Integer.parseInt(coin));
        }
        String repeatable = element.getAttribute("repeatable");
        if (!TextUtils.isEmpty(repeatable)) {
            // Any text other than "true", in any case, gives false.
            productData.setIsRepeated(Boolean.parseBoolean(repeatable));
        }
        // An empty display text lets ProductData build one from currency and price.
        productData.setPriceDisplay(element.getAttribute("priceDisplay"));
        // Example: channel code CMCC reads attribute fidCMCC; with no such attribute, channelFid
        // is "".
        productData.setChannelFid(element.getAttribute("fid" + Yodo1Builder.getInstance().getChannelCode()));

        return productData;
    }
}
