// Stand-in for PlayerBase (com.kk.taurus.playerbase): what to play: a URL or path, or a raw resource id.
package com.kk.taurus.playerbase.entity;

import java.io.Serializable;

public class DataSource implements Serializable {

    private String data;
    private int rawId;

    public DataSource() {
    }

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getRawId() {
        return rawId;
    }

    public void setRawId(int rawId) {
        this.rawId = rawId;
    }

    @Override
    public String toString() {
        return "DataSource{data='" + data + "', rawId=" + rawId + "}";
    }
}
