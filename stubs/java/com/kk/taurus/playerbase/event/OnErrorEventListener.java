// Stand-in for PlayerBase (com.kk.taurus.playerbase): the player's errors and their codes.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnErrorEventListener {

    int ERROR_EVENT_IO = -88012;

    void onErrorEvent(int eventCode, Bundle bundle);
}
