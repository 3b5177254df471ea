package com.galmeto.meshow.room.UI.vert.mgr.pk

/**
 * 主播在PK时的状态（不包括每局PK开始、结束时可能特殊展示的动画）
 */
enum class PkState {
    IDLE,/*未发起PK涉及，即倒计时结束*/
    MATCHING,/*进入匹配模式*/
    INVITING,/*发起PK邀请后接到观众端回复加入PK的通知之前的空窗状态*/
    BEINGINVIT,/*收到邀请或等待被邀请还没结束*/
    PKING,/*PK期间*/
    PUNISHING/*惩罚时长内*/
}
