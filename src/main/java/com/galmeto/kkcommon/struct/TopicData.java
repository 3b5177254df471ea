package com.galmeto.kkcommon.struct;

/** A topic a post names. */
public class TopicData implements java.io.Serializable {
    public long topicId;
    public String topic;
}
