// Stand-in for the WeChat SDK (not served by any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public String transaction;
		public WXMediaMessage message;
	}
}
