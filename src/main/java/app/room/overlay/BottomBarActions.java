package app.room.overlay;

/**
 * What the room's bottom bar (BottomBarView) asks of its room: its buttons' actions and the chat
 * states they depend on.
 */
public interface BottomBarActions {
    boolean isPublicChatOn();

    void closePublicChat();

    boolean isPrivateChatOn();

    void openPrivateChat();

    void openGiftPanel();

    void togglePin();

    void openGame();

    void openShare();

    void openMore();

    void openFirstCharge();

    void onChargeFailed();
}
