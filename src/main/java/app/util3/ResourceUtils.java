/*
 * Looks up resources through the application instance from LibApplication. String lookups use
 * Resources adjusted to the app's chosen locale. Colors, drawables and identifier lookups use the
 * default Resources. Name-based lookups go through getIdentifier, which yields 0 when nothing
 * matches.
 */
package app.util3;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.R;

import app.locale.LocaleUtils;

/**
 * Resource Utils
 */
public class ResourceUtils {

	public static int getColor(int id) {
		return LibApplication.getSyncInstance().getResources().getColor(id);
	}

	public static int getDrawableResId(String name) {
		return LibApplication.getSyncInstance().getResources().getIdentifier(name, "drawable",
				LibApplication.getSyncInstance().getPackageName());
	}

	public static Drawable getDrawable(int id) {
		return LibApplication.getSyncInstance().getResources().getDrawable(id);
	}

	/**
	 * An unknown name yields id 0, for which getDrawable throws Resources.NotFoundException.
	 */
	public static Drawable getDrawableByName(String name) {
		return LibApplication.getSyncInstance().getResources().getDrawable(getDrawableResId(name));
	}

	public static int getRoomRoleIconRes(int role) {
		return getRoomRoleIcon(role, 0);
	}

	/**
	 * The type argument is not used. Roles not listed below, such as 1 or 6, return 0.
	 */
	public static int getRoomRoleIcon(int role, int type) {
		int roleIcon = 0;
		switch (role) {
		case 9:// 经营
			roleIcon = R.drawable.kk_room_operating_icon;
			break;
		case 7:// 巡查
			roleIcon = R.drawable.kk_room_inspector_icon;
			break;
		case 4:// 官方
			roleIcon = R.drawable.kk_room_offical_icon;
			break;
		case 5:// 约法管
			roleIcon = R.drawable.kk_room_agency_icon;
			break;
		case 3:// 房主
			roleIcon = R.drawable.icon_room_owner;
			break;
		case 2:// 房管
			roleIcon = R.drawable.icon_room_admin;
			break;
		case 8://培训
			roleIcon = R.drawable.kk_room_training_icon;
			break;
		case 11: // 约法管助理
			roleIcon = R.drawable.kk_agency_assistant_icon;
			break;
		}
		return roleIcon;
	}

	public static String appName;

	/**
	 * The name is looked up once and then kept for the life of the process.
	 */
	public static String getAppName() {
		if (appName == null) {
			appName = getStringByName("app_name");
		}
		return appName;
	}

	public static int getActorLevelResId(int actorLevel) {
		// Levels are clamped to 1 through 71, so 80 uses kk_name_actor_lv71 and 0 uses
		// kk_name_actor_lv1.
		return getDrawableResId("kk_name_actor_lv" + (actorLevel > 71 ? 71 : actorLevel < 1 ? 1 : actorLevel));
	}

	public static int getVipLevelResId(int vipLevel) {
		// Only the upper end is capped at 99; a negative level builds a name such as kk_v-1.
		return getDrawableResId("kk_v" + (vipLevel > 99 ? 99 : vipLevel));
	}

	public static String getString(int id) {
		return LocaleUtils
				.getLocalizedResources(LibApplication.getSyncInstance(),
						LocaleUtils.getAppLocale(LibApplication.getSyncInstance()))
				.getString(id);
	}

	public static String getFormattedString(int id, Object... formatArgs) {
		return LocaleUtils
				.getLocalizedResources(LibApplication.getSyncInstance(),
						LocaleUtils.getAppLocale(LibApplication.getSyncInstance()))
				.getString(id, formatArgs);
	}

	public static String getStringByName(String name) {
		Resources rs = LocaleUtils
				.getLocalizedResources(LibApplication.getSyncInstance(),
						LocaleUtils.getAppLocale(LibApplication.getSyncInstance()));
		int id = getStringResId(name);
		// An unknown name gives id 0, and getString then throws Resources.NotFoundException.
		return rs.getString(id);
	}

	public static int getStringResId(String name) {
		return LibApplication.getSyncInstance().getResources().getIdentifier(name, "string",
				LibApplication.getSyncInstance().getPackageName());
	}

	public static int getStatusBarIconRes() {
		// Searches the mipmap type rather than drawable, and returns 0 if the icon is absent.
		return LibApplication.getSyncInstance().getResources().getIdentifier("sk_notify_statusbar_icon", "mipmap",
				LibApplication.getSyncInstance().getPackageName());
	}
}
