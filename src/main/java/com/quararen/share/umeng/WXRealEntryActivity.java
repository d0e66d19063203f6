/*
 * Extends WXCallbackActivity with no additions, so all its behavior is inherited from that SDK
 * class.
 */
package com.quararen.share.umeng;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXRealEntryActivity extends WXCallbackActivity {

}
