package com.galmeto.commonbase.respnose;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * A push message: its type (what the app does with it), title, text (plain, or the JSON of a
 * more specific message), label and the link it opens.
 */
@Keep
public class PushMessageBean implements Serializable {
    private int type;
    private String title;
    private String text;
    private String label;
    private String routeUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }

    /**
     * The message line of the specific messages (JoiningBean, PinBean, SectCreateBean) parsed
     * from text; copied into text before they are shown.
     */
    public String msg;
}
