/*
 * Error codes the engine returns, with 0 for success. The first block builds on 1 << 12, which is
 * 4096, so its codes run from 4097 to 4103.
 */
package com.galmeto.engine.constant;

/**
 * 错误码表
 */
public class KkError {
    public static final int ERR_NONE = 0;

    //当前用户角色不匹配
    public static final int ERR_ROLE_DISMATCH = (1 << 12) + 1;
    //未初始化引擎
    public static final int ERR_JOIN_CHANNEL_ENGINE_NOT_INITIALIZED = (1 << 12 )+ 2;
    //未设置信令服务器地址
    public static final int ERR_JOIN_CHANNEL_ENGINE_NO_SIGNALADDRESS = (1 << 12) + 3;
    //错误的参数
    public static final int ERR_JOIN_CHANNEL_ERROR_PARAM = (1 << 12) + 4;
    //没有推动视频
    public static final int ERR_NOT_PUBLISHING = (1 << 12) + 5;
    //视频采集设备初始化失败
    public static final int ERR_INIT_CAMERACAPTURER = (1 << 12) + 6;
    //渲染异常
    public static final int ERR_RENDER_REMOTE = (1 << 12) + 7;
    /**
     * 2 << 12 is 8192, so this code is 8193 in a second block.
     */
    public static final int ERR_NET_XXX = (2 << 12) + 1;
}
