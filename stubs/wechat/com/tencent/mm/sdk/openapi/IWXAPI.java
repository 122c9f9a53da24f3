// Stand-in for the WeChat SDK (not served by any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean isWXAppInstalled();

	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
