/*
 * Merges the task callback and the mic-line list pop callback into one type, declaring nothing
 * new.
 */
package app.push.engine.micline;

import com.galmeto.meshow.push.mgr.pushMicline.pop.PushMicLineListPop;

import app.danmaku.callback.TaskCallback;

public interface MicLineListener extends TaskCallback, PushMicLineListPop.MicLineCallback {
}
