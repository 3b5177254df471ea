package com.galmeto.kkcommon.struct;

/** A topic shown with a post. */
public class SpecialTopicList implements java.io.Serializable {
    public long topicId;
    public String content;
    public String imageUrl;
    public int visitCount;
}
