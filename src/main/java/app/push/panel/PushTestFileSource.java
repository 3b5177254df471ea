/*
 * Declares itself a ResultCallback for PushTestFileBean results and adds no members.
 */
package app.push.panel;

import com.galmeto.kkcommon.okhttp.bean.PushTestFileBean;

import app.live.common.net.ResultCallback;

public class PushTestFileSource implements ResultCallback<PushTestFileBean> {
}
