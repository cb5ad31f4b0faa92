/*
 * Holds the base address that all resource URLs are built on.
 */
package com.brinelin.imageeditlibrary.editimage.util.resource;

import torrolio.cameraselie15sdk.common.utils.SecretUtils;

/**
 * 资源下载基地址
 *
 */
public final class ResourceAddress {
    /**
     * Computed once at class load by SecretUtils.decrypt.
     */
    public static final String baseUrl = SecretUtils.decrypt("g4nbEwTlnJfq5eNViYRHWKcrlfJc/38bqcO23n/ymgt9ajvz0fSjt4YTrFAl4cmc");
}
