/*
 * Holds a default content string and per-language alternatives. parse reads content and turns
 * languagePacks, a JSON array inside a string, into language/content pairs. getLocalizedContent
 * walks the system locales in preference order and, for each one, the packs in list order,
 * returning the first match or else content. parse must run first, because it creates the pack
 * list.
 */
package app.room.parser;

import android.content.res.Resources;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import app.timeline.StringPair;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalizedContentParser extends JsonModel {
	public String content;
	public ArrayList<StringPair> languagePacks;

	public LocalizedContentParser(JSONObject json) {
		super(json);
	}

	public String getLocalizedContent() {

		LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
		for (int j = 0; j < locales.size(); j++) {
			Locale appLocale = locales.get(j);

			for (int i = 0; i < languagePacks.size(); i++) {
				StringPair languagePack = languagePacks.get(i);
				// A pack tagged like "zh_TW" matches only when the locale's language is "zh" and
				// its country is "TW"; a tag with no underscore, like "en", matches on language
				// alone.
				String[] languageCountry = languagePack.first.split("_");

				if (languageCountry.length >= 2) {
					if (appLocale.getCountry().equals(languageCountry[1])
							&& appLocale.getLanguage().equals(languageCountry[0])) {
						// A match also overwrites content, so later calls return this translation
						// even when no pack matches.
						content = languagePack.second;
						return content;
					}
				} else {
					if (appLocale.getLanguage().equals(languageCountry[0])) {
						content = languagePack.second;
						return content;
					}
				}
			}
		}
		return content;
	}

	public void parse() {
		intList = new ArrayList<>();

		languagePacks = new ArrayList<StringPair>();
		try {
			content = getString("content");
			String jsonString = getString("languagePacks");
			if (!TextUtils.isEmpty(jsonString)) {
				JSONArray languagePacksJson = new JSONArray(jsonString);
				for (int i = 0; i < languagePacksJson.length(); i++) {
					StringPair languagePack = new StringPair();
					languagePack.second = ((JSONObject) languagePacksJson.get(i)).getString("content");
					languagePack.first = ((JSONObject) languagePacksJson.get(i)).getString("language");
					languagePacks.add(languagePack);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
