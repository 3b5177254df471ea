/*
 * Maps an int error code to a string resource ID with one static switch. Small codes (1 to 103)
 * and seven- or eight-digit codes share the same lookup. Many codes share one resource, and any
 * unlisted code is logged and mapped to the generic unknown-error string.
 */
package app.error2;

import com.galmeto.meshow.room.R;

import app.util3.DebugLogger;

/**
 * The class is final and has no fields, so the lookup has no state to prepare or share between
 * threads.
 */
public final class ErrorMessages {

    /**
     * 错误代码对应的提示文字资源ID
     *
     * @param errorCode 错误代码
     * @return R.string.xxx
     */
    public static int getErrorStringRes(int errorCode) {
        // Label order inside the switch has no effect on the result. Each code may appear only
        // once, because Java rejects duplicate case labels. To change a code's message, move its
        // label instead of adding a second one.
        switch (errorCode) {
            // 无网络
            case 1:
                // Codes 1, 2, 3, 80 and 90 to 93, plus 103 below, are the only values under one
                // million in this switch.
                return R.string.kk_error_no_network;
            // 无SD卡
            case 2:
                return R.string.kk_no_sdcard;
            // 文件不存在
            case 3:
                return R.string.kk_error_file_not_found;

            // 上传被取消
            case 80:
                return R.string.kk_upload_cancel;
            // socket错误
            case 90:
                return R.string.kk_error_socket;
            // 超时
            case 91:
                return R.string.kk_error_timeout;
            // io
            case 92:
                return R.string.kk_error_io;
            // 上传链接无效
            case 93:
                return R.string.kk_upload_url_invalid;

            // room server rc错误
            case 103:
                return R.string.kk_error_server_rc;

            // token 无效
            case 30001005:
                return R.string.kk_error_http_invalid_token;

            // 获取上传地址失败
            case 4010008:
                return R.string.kk_get_upload_url_failed;

            // These five codes come from different ranges but all fall through to kk_blank_user.
            case 1020104:
            case 1020108:
            case 1020109:
            case 1060106:
            case 1310104:
                return R.string.kk_blank_user;

            // The neighbouring codes here map to three different strings: 1020104 gives
            // kk_blank_user, 1020105 gives kk_register_limit_hint and 1020106 gives
            // kk_user_ip_limit. A numeric range test could therefore not replace these individual
            // labels.
            case 1020106:
            case 1020107:
            case 1060107:
            case 1060108:
            case 1310105:
            case 1310106:
                return R.string.kk_user_ip_limit;

            case 1020105:
                return R.string.kk_register_limit_hint;

            // 账号重复
            case 1020103:
            case 1020110:
            case 1060103:
            case 1410103:
                return R.string.kk_duplicate_account;

            // 帐号或密码错误
            case 1030102:
                return R.string.kk_id_pwd_wrong;

            // 原密码不正确
            case 1050102:
                return R.string.old_password_error;

            // 昵称非法
            case 1060012:
            case 1140005:
            case 1150005:
            case 5020004:
            case 5020008:
                return R.string.kk_error_invalid_name;

            // Two codes share kk_more_count_bind_failed.
            case 1140102:
            case 1150102:
                return R.string.kk_more_count_bind_failed;

            // 手机验证码错误！
            case 1180009:
            case 1290009:
                return R.string.kk_error_not_code;

            // 1180103 and 1220009 get separate strings even though both resource names start with
            // send_message_error_phone_bind.
            case 1180103:
                return R.string.send_message_error_phone_bind;
            case 1220009:
                return R.string.send_message_error_phone_bind_limit;

            // 未注册
            case 1220011:
                return R.string.send_message_error_notreg;
            // 已经注册
            case 1220012:
                return R.string.send_message_error_registered;

            case 1290102:
                return R.string.kk_error_not_phone;
            // 没有此用户
            case 1290103:
                return R.string.kk_error_not_user;

            // 验证码错误
            case 1310012:
                return R.string.kk_register_failed_verify_error;
            case 1310103:
                return R.string.kk_register_failed_used;

            // 已经修改登录名了
            case 1410102:
                return R.string.reset_already_change_login_name;
            // 修改登录名失败
            case 1410104:
                return R.string.reset_login_name_fail;

            case 3020102:
                return R.string.kk_un_follow_cancel_follow;

            case 5010102:
                return R.string.kk_no_this_user;

            // 昵称重复
            case 5020102:
                return R.string.kk_error_reduplicate_nickname;

            // Six consecutive codes all map to kk_load_failed, while 5100104 and 5100105 just
            // after them have their own strings.
            case 5100001:
            case 5100002:
            case 5100003:
            case 5100004:
            case 5100005:
            case 5100006:
                return R.string.kk_load_failed;
            case 5100104:
                return R.string.kk_buy_failed_not_exists;
            // 已拥有此商品
            case 5100105:
                return R.string.kk_buy_failed_need_not;
            // 余额不足
            case 5100106:
            // Two codes from different ranges share kk_not_enough_money.
            case 5120101:
                return R.string.kk_not_enough_money;
            case 5120102:
                return R.string.kk_buy_limited;
            case 5120103:
                return R.string.kk_buy_not_exists;

            // 支付错误
            case 5170001:
            case 5170002:
            case 5170003:
            case 5170004:
            case 5170005:
            case 5170006:
            case 5170007:
            case 5170008:
            case 5170009:
            case 5170010:
            case 5170011:
            case 5170012:
            case 5170105:
            case 5170107:
            case 5170108:
                return R.string.kk_pay_failed;
            case 5170101:
                return R.string.kk_add_form_failed;
            // The labels are listed in the reverse of numeric order here, which is harmless inside
            // a fall-through group.
            case 5170103:
            case 5170102:
                // 获取支付结果异常
                return R.string.kk_search_form_failed;
            case 5170104:
                return R.string.kk_wait_form_timeout;
            // 密码错误
            case 5170106:
                return R.string.kk_fill_money_wrong_pwd;

            case 6190005:
                return R.string.kk_has_agreed;

            // Three consecutive codes share the feedback-commit failure string.
            case 7010001:
            case 7010002:
            case 7010003:
                return R.string.kk_more_setting_feedback_commit_failed;

            case 8210014:
                return R.string.kk_room_guard_seat_full;

            // 未注册
            case 1070103:
                return R.string.kk_not_registered;

            // 无效的参数
            case 1020001:
            case 1020002:
            case 1020003:
            case 1020004:
            case 1020005:
            case 1020006:
            case 1020007:
            case 1030001:
            case 1030002:
            case 1030003:
            case 1060001:
            case 1060002:
            case 1060003:
            case 1060004:
            case 1060005:
            case 1060006:
            case 1060007:
            case 1060008:
            case 1070001:
            case 1070002:
            case 1070003:
            case 1070004:
            case 1070102:
            case 3030001:
            case 3030002:
            case 3030003:
            case 3030004:
            case 3040001:
            case 3040002:
            case 3040003:
            case 3040004:
            case 4010001:
            case 4010002:
            case 4010003:
            case 4010004:
            case 4010005:
            case 4010006:
            case 4010007:
            case 5010001:
            case 5010002:
            case 7020001:
            case 7020002:
            case 7020003:
            case 7020004:
            case 7020005:
            case 7020006:
                return R.string.kk_error_invalid_param;

            // 通用未知错误
            default:
                // Unknown codes, including 0 and negative values, are logged under the tag
                // "ErrorCode" so unmapped server codes can be spotted. The switch still returns
                // kk_error_unknow rather than failing, so callers always get a usable resource ID
                // from it.
                DebugLogger.info("ErrorCode", "unknow error=>" + errorCode);
                return R.string.kk_error_unknow;
        }

    }
}
