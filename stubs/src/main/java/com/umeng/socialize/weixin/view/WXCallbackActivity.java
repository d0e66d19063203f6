// Stand-in for Umeng share's WXCallbackActivity (the WeChat callback entry). No WeChat app is
// installed here, so nothing calls back into it.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
