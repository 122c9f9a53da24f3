// Stand-in for the WeChat SDK (not served by any registry): only the members this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Answers through the device: WeChat counts as installed when its package is, and a request is
 * handed to it as shared text.
 */
public class WXAPIFactory {
	private static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				if (!isWXAppInstalled()) {
					return false;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(WECHAT_PACKAGE);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, req.message.title);
				intent.putExtra(Intent.EXTRA_TEXT, req.message.description);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
