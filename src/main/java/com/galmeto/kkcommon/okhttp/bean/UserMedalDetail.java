/*
 * Wraps a list of CustomMedalList entries; the list stays null until assigned.
 */
package com.galmeto.kkcommon.okhttp.bean;

import java.util.List;

/** The user's medals. */
public class UserMedalDetail {
    public List<CustomMedalList> medalList;
}
