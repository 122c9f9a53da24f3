// Stand-in for the WeChat SDK (not served by any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public byte[] fileData;
	public String extInfo;
}
