/*
 * Callback contract for a PK room view. Round, start, end and reset notices carry the PK state,
 * and most also carry each side's PkScore and a task template. Finer callbacks report loaded PK
 * info, the countdown, team updates and swaps, punishment, own-team income and gifts routed to one
 * side.
 */
package app.pk.ui;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.okhttp.bean.Template;
import com.galmeto.meshow.api.response.PkInfoResultBean;
import com.galmeto.meshow.room.UI.vert.mgr.pk.PkState;

import e.w.m.marker.Marker;
import app.resource.PkScore;
import app.resource.TaskState;

public interface PkRoomListener extends Marker {
    /**
     * Unlike onPkStarted, this also carries the TaskState alongside both scores and the template.
     */
    void onPkRoundUpdated(PkState pkState, TaskState taskStatus,
                          PkScore leftScore, PkScore rightScore,
                          Template taskTemplate);

    void onPkStarted(PkState state,
                     PkScore leftScore, PkScore rightScore,
                     Template taskTemplate);

    void onPkEnded();

    /**
     * Only the PkState is passed here; no scores or template come with a reset.
     */
    void onPkStateReset(PkState state);

    // 统一的PK事件监听接口

    /**
     * PK信息加载完成
     * @param data PK信息
     */
    void onPkInfoLoaded(PkInfoResultBean data);

    /**
     * PK时间减少
     */
    void onTimeLeftUpdated(long total, long current);

    /**
     * 队伍更新
     */
    void onTeamsUpdated(PkScore leftTeam, PkScore rightTeam);

    /**
     * 队伍交换
     */
    void onTeamsSwapped(PkScore leftTeam, PkScore rightTeam);

    /**
     * 惩罚
     */
    void onPunishChanged(boolean isPunish, long roundTime);


    /**
     * The left (own) team's PK income grew by total.
     */
    void onPkLeftIncomeChange(long userId, long total);

    /**
     * 添加礼物到队伍
     */
    void onGiftReceived(boolean isLeft, Gift giftInfo);

    void onPkStateChanged(PkState pkState, long countdownValue);
}
