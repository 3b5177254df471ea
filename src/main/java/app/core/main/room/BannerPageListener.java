package app.core.main.room;

/** Told the link of a room banner the user tapped (banner types 2 and 3). */
public interface BannerPageListener {
    void onBannerClick(String link);
}
