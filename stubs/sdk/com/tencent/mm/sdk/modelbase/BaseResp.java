// Stand-in for the WeChat SDK's BaseResp response base class.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    /**
     * Lacks the SDK's transaction and openId fields.
     */
    public int errCode;
    public String errStr;

    public abstract int getType();
}
