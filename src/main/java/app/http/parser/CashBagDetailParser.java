/*
 * Turns a response carrying a list of sent red-packet entries into CashBagDetailBean objects, each
 * with an optional nested list of receivers. parse reads TagCode, and only when it is 0 walks the
 * list array. It copies fields through the inherited getStringFrom, getLongFrom and getIntFrom
 * helpers and appends the beans to cashBags, which getCashBags hands out. The list is created once
 * in the constructor and never cleared, so repeated parse calls on one instance accumulate beans.
 */
package app.http.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.struct.CashBagDetailBean;

import app.util3.DebugLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析红包详情
 */

public class CashBagDetailParser extends AbstractParser {
    public final String TAG = "RedPacketConfigParser";
    public ArrayList<CashBagDetailBean> cashBags;
    public final String listKey = "list";
    public final String sendIdKey = "sendId";
    public final String userIdKey = "userId";
    public final String genderKey = "gender";
    public final String nickNameKey = "nickName";
    public final String portraitOriginalKey = "portrait_path_original";
    public final String portrait1280Key = "portrait_path_1280";
    public final String portrait256Key = "portrait_path_256";
    public final String portrait128Key = "portrait_path_128";
    public final String portrait48Key = "portrait_path_48";
    public final String amountKey = "amount";
    public final String countKey = "count";
    public final String stateKey = "state";
    public final String dtimeKey = "dtime";
    public final String getListKey = "getList";

    public CashBagDetailParser() {
        cashBags = new ArrayList<>();
    }

    @Override
    public long parse(String jsonStr) {
        DebugLogger.d(TAG, "jsonStr->" + jsonStr);
        // Stays -1 when TagCode is absent or empty, so that case reads as failure.
        long tagCode = -1;
        try {
            json = new JSONObject(jsonStr);
            if (json.has("TagCode")) {
                String tag = getString("TagCode");
                // A TagCode that is not a number makes parseInt throw NumberFormatException, which
                // the JSONException catch below does not handle, so it reaches the caller.
                tagCode = !TextUtils.isEmpty(tag) ? Integer.parseInt(tag) : -1;
                if (tagCode == 0) {
                    // optString returns an array value as its JSON text, which is then parsed
                    // again into a JSONArray; a missing key gives an empty string and skips the
                    // loop.
                    String listStr = getString(listKey);
                    if (!TextUtils.isEmpty(listStr)) {
                        JSONArray ja = new JSONArray(listStr);
                        if (ja.length() > 0) {
                            JSONObject jo;
                            CashBagDetailBean bean;
                            for (int i = 0; i < ja.length(); i++) {
                                // Every element must be an object; otherwise getJSONObject throws,
                                // parse returns -1, and the beans added for earlier elements stay
                                // in cashBags.
                                jo = ja.getJSONObject(i);
                                bean = new CashBagDetailBean();
                                bean.sendId = getStringFrom(jo, sendIdKey);
                                bean.userId = getLongFrom(jo, userIdKey);
                                bean.gender = getIntFrom(jo, genderKey);
                                bean.nickName = getStringFrom(jo, nickNameKey);
                                bean.portrait_path_original = getStringFrom(jo, portraitOriginalKey);
                                bean.portrait_path_1280 = getStringFrom(jo, portrait1280Key);
                                bean.portrait_path_256 = getStringFrom(jo, portrait256Key);
                                bean.portrait_path_128 = getStringFrom(jo, portrait128Key);
                                bean.portrait_path_48 = getStringFrom(jo, portrait48Key);
                                bean.amount = getLongFrom(jo, amountKey);
                                bean.count = getIntFrom(jo, countKey);
                                bean.state = getIntFrom(jo, stateKey);
                                bean.dtime = getLongFrom(jo, dtimeKey);
                                // Receivers are parsed the same way; when getList is missing or
                                // empty, bean.getList is not assigned.
                                String getListStr = getStringFrom(jo, getListKey);
                                if (!TextUtils.isEmpty(getListStr)) {
                                    JSONArray jaGetList = new JSONArray(getListStr);
                                    if (jaGetList.length() > 0) {
                                        JSONObject joGetList;
                                        ArrayList<CashBagDetailBean.GetListBean> getList = new ArrayList<>();
                                        CashBagDetailBean.GetListBean getListBean;
                                        for (int j = 0; j < jaGetList.length(); j++) {
                                            joGetList = jaGetList.getJSONObject(j);
                                            getListBean = new CashBagDetailBean.GetListBean();
                                            getListBean.userId = getLongFrom(joGetList, userIdKey);
                                            getListBean.nickName = getStringFrom(joGetList, nickNameKey);
                                            getListBean.amount = getLongFrom(joGetList, amountKey);
                                            getListBean.dtime = getLongFrom(joGetList, dtimeKey);
                                            getList.add(getListBean);
                                        }
                                        bean.getList = getList;
                                    }
                                }
                                // For example TagCode "0" with a list of two objects, the second
                                // holding getList [{"userId":7}], yields two beans, the second
                                // carrying one GetListBean with userId 7, and parse returns 0.
                                cashBags.add(bean);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error forces the result back to -1, even after TagCode 0 was read.
            tagCode = -1;
        }
        return tagCode;
    }

    public ArrayList<CashBagDetailBean> getCashBags() {
        return cashBags;
    }
}
