package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat open SDK's request base class (no WeChat app here). */
public abstract class BaseReq {
}
