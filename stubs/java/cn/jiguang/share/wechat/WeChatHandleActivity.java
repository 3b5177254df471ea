// Stand-in for JShare (JiGuang share): the activity WeChat calls back into; with no WeChat here it adds nothing to Activity.
package cn.jiguang.share.wechat;

import android.app.Activity;

public class WeChatHandleActivity extends Activity {
}
