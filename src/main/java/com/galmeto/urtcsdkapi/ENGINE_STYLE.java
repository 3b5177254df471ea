package com.galmeto.urtcsdkapi;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * URTC engine 采集类型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ENGINE_STYLE {
    /**
     * 会议采集  Meeting
     */
    public static final int _MEETING = 0x0000;
    /**
     * 课堂采集 综合  Classroom
     */
    public static final int _CLASSROOM = 0x0001;

    /**
     * 娱乐采集方式  entertainment
     */
    public static final int _ENTERTAINMENT = 0x0002;



}
