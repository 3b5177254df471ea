/*
 * Keeps the user's current gift pick (gift, index, count) beside one saved copy of it, plus the
 * user's own member record and the room member list, all in public fields. saveBackup copies the
 * pick into the backup, clearSelection empties only the pick, restoreBackup copies the backup back
 * field by field, and reset empties both along with the members.
 */
package app.gift.cache;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.struct.RoomMember;

import java.util.ArrayList;

public class GiftSession {
	
	public static GiftSession instance;

	/**
	 * 用户选中礼物
	 */
	public Gift currentGift;

	/**
	 * 用户选中礼物的下标
	 */
	public int currentIndex;

	/**
	 * 备份的礼物
	 */
	public Gift backupGift;

	/**
	 * 备份的下标
	 */
	public int backupIndex;

	/**
	 * 用户选中礼物数量
	 */
	public int currentCount;

	/**
	 * 备份的礼物数量
	 */
	public int backupCount;
	
	public int defaultMode = 1;
	
	/**
	 * 当前用户
	 */
	public RoomMember selfMember = new RoomMember();
	
	/**
	 * 房间用户
	 */
	public ArrayList<RoomMember> members = new ArrayList<RoomMember>();

	/**
	 * Creates the shared object on the first call, while instance is still null, and returns that
	 * same object on later calls.
	 */
	public static GiftSession getInstance() {
		if (null == instance) {
			synchronized (GiftSession.class) {
				instance = new GiftSession();
			}
		}
		return instance;
	}

	public GiftSession() {
		currentIndex = 0;
		currentCount = 0;
		// -1 marks "no saved index", so restoreBackup leaves currentIndex alone until saveBackup
		// has run.
		backupIndex = -1;
		currentCount = 0;
	}
	
	/**
	 * 清除
	 */
	public void reset() {
		currentGift = null;
		currentIndex = 0;
		currentCount = 0;
		backupGift = null;
		backupIndex = -1;
		backupCount = 0;
		selfMember = new RoomMember();
		members.clear();
	}

	/**
	 * 清空选中礼物
	 */
	public void clearSelection(){
		currentGift = null;
		currentIndex = 0;
		currentCount = 0;
	}
	
	/**
	 * 恢复备份的选中状态
	 */
	public void restoreBackup(){
		// A null backupGift or a backupIndex of -1 keeps the current value. A backupCount of 0 is
		// still copied, because the check is >= 0.
		if(backupGift != null)
			currentGift = backupGift;
		if(backupCount >= 0)
			currentCount = backupCount;
		if(backupIndex >= 0)
			currentIndex = backupIndex;
	}
	
	public void saveBackup(){
		backupGift = currentGift;
		backupCount = currentCount;
		backupIndex = currentIndex;
	}
}
