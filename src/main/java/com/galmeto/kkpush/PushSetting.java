/*
 * Singleton that reads and writes push-room settings in an MMKV-backed store named "setting" and
 * keeps a room node list in memory only. getInstance creates the instance on first use by passing
 * the application's sync instance to init, and init can also be called directly. Paster infos
 * round-trip as a JSON string under "paster_infos": JsonUtil writes them and Gson reads them back.
 * Parse failures are printed and turn into null. Room nodes are never written to the store, so
 * they live only as long as the current instance.
 */
package com.galmeto.kkpush;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.exception.MustCallException;
import com.galmeto.kkcommon.struct.PasterInfo;
import com.galmeto.kkcommon.struct.RoomNode;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.prefs.MmkvPreferences;
import app.util3.JsonUtil;

import java.util.ArrayList;

/**
 * 程序设置存取
 *
 */

@SuppressWarnings("all")
@NBSInstrumented
public class PushSetting {
    public final String tag = PushSetting.class.getSimpleName();
    /**
     * Created on first call from LibApplication's sync instance; if that is null, init throws
     * MustCallException.
     */
    public static PushSetting getInstance() {
		if (instance == null) {
			init(LibApplication.getSyncInstance());
		}
		return instance;
	}
	
	public static void init(Context context) {
		if (context == null) {
			throw new MustCallException("init()", PushSetting.class);
		}
		// Each call builds a new instance, so a later init drops the previous instance's in-memory
		// roomNodes.
		appContext = context;
		instance = new PushSetting(appContext);
	}
	
	public static PushSetting instance;
	public static Context appContext;

	public final String prefsName = "setting";
	public final String keyIpConfigWay = "current_ip_config_way";
	public final String keyShareSelectedItem = "share_selected_item";
	
	public MmkvPreferences prefs;
	
	public PushSetting(Context appContext) {
		// Every persisted setting goes through this store, so all reads and writes of the same
		// keys meet here.
		prefs = MmkvPreferences.openStore(prefsName);
	}
	
	public int getIpConfigWay() {
		// Gives 1 when the key was never written.
		return prefs.getInt(keyIpConfigWay, 1);
	}
	
	public ArrayList<PasterInfo> getPasterInfos() {
		// A missing key gives null, and the method then returns null without parsing.
		String strPasterInfos = prefs.getString("paster_infos", null);
		if (strPasterInfos != null) {
			try {
				// The TypeToken carries the generic element type, so Gson builds PasterInfo
				// objects rather than generic maps.
				ArrayList<PasterInfo> pasterInfos = (ArrayList<PasterInfo>) NBSGsonInstrumentation.fromJson(new Gson(), strPasterInfos, 
						new TypeToken<ArrayList<PasterInfo>>(){}.getType());
				if (pasterInfos != null) {
					return pasterInfos;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null covers a missing value, a JSON null and JSON that failed to parse.
		return null;
	}

    public ArrayList<RoomNode> getRoomNodes() {
        return roomNodes;
    }

    //记录麦序模式
    public final String keyPushMicMode = "saved_push_mic_mode";

    public int getPushMicMode() {
        // Gives 1 when no mode has been saved.
        return prefs.getInt(keyPushMicMode ,1);
    }

    public final String keyFirstAudioPush = "saved_is_first_audio_push";

    public ArrayList<RoomNode> roomNodes = new ArrayList<RoomNode>();

    public void setLastPushRoomSource(int source) {
        SharedPreferences.Editor prefsEd = prefs.edit();
        prefsEd.putInt("last_push_room_souce", source);
        prefsEd.apply();
    }

    public void setPasterInfos(ArrayList<PasterInfo> pasterInfos) {
		// A null list leaves the stored value unchanged rather than clearing it.
		if (pasterInfos == null) {
			return;
		}
		try {
			String strPasterInfos = JsonUtil.toJson(pasterInfos);
			// Nothing is written if serialization returns null or throws.
			if (strPasterInfos != null) {
				SharedPreferences.Editor prefsEd = prefs.edit();
				prefsEd.putString("paster_infos", strPasterInfos);
				prefsEd.apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    public void setRoomNodes(ArrayList<RoomNode> roomNodes) {
        // A non-empty list replaces the field by reference, so the caller's later changes show
        // here. Null or empty clears the current list in place, which also empties any list handed
        // out earlier by getRoomNodes.
        if(null != roomNodes && roomNodes.size() > 0)
            this.roomNodes = roomNodes;
        else
            this.roomNodes.clear();
    }
}
