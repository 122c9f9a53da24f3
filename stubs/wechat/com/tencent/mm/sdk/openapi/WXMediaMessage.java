// Stand-in for the WeChat SDK (not served by any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
	public IMediaObject mediaObject;
	public String title;
	public String description;

	public interface IMediaObject {
	}
}
