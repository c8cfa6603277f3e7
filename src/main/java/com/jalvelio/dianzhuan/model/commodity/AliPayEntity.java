/*
 * A single public field, filled by name from the JSON key.
 */
package com.jalvelio.dianzhuan.model.commodity;

/**
 * Alipay order: the signed order string handed to PayTask.
 */
public class AliPayEntity {
    public String alipay_param_str;

    public AliPayEntity() {
    }
}
