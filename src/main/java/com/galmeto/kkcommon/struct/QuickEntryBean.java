/*
 * Holds one quick-entry shortcut: icon, description, target class or web URL, type and
 * per-language text pairs.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import app.timeline.StringPair;

import java.util.List;

@Keep
public class QuickEntryBean {

    public List<StringPair> languagePack;
    public String cls;
    public String des;
    public String icon_url;
    public String h5_url;
    public int type;
}
