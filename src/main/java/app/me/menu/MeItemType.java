package app.me.menu;

/**
 * The menu adapter treats only ONGOING_NOTIFICATION specially, drawing a switch instead of an
 * arrow.
 */
public enum MeItemType {
    /**
     * 邀请好友
     */
    INVITE_FRIEND,
    /**
     * 签到提醒
     */
    SIGN_IN_REMIND,
    /**
     * 挣钱攻略
     */
    EARN_STRATEGY,
    /**
     * 关于
     */
    ABOUT,
    /**
     * QQ群
     */
    QQ_GROUP,
    /**
     * 常驻通知栏
     */
    ONGOING_NOTIFICATION
}
