// Stand-in for the app's servers: the gift catalog (HostConfigTask, FuncTag 50001103), the gift art it points at
// (placeholder SVGA files) and the gift records the hall's hot header reads.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class GiftRoutes {

    private GiftRoutes() {
    }

    static void register(StubServer s) {
        // ApiUrls.buildVersionUrl (HostConfigTask: the gift list and where its art lies)
        s.func(50001103, GiftRoutes::giftList);
    }

    /**
     * The whole catalog (GiftListParser): every gift with its catalog's name, the url prefixes of
     * the icons, covers and effects (all under /files/gift/), and a version that changes with the
     * gifts' own versions.
     */
    static JsonElement giftList(StubServer.Req r) {
        JsonArray list = new JsonArray();
        long version = 0;
        for (JsonObject g : r.store.table("gifts")) {
            JsonObject gift = g.deepCopy();
            JsonObject catalog = r.store.find("giftCatalogs", "catalogId", g.get("catalogId").getAsLong());
            gift.addProperty("catalogName", catalog == null ? "" : catalog.get("catalogName").getAsString());
            gift.addProperty("valid", 1);
            list.add(gift);
            version += g.get("version").getAsLong();
        }
        String art = r.imgPrefix() + "gift/";
        JsonObject urls = new JsonObject();
        urls.addProperty("androidIcon_preURL", art + "icon/");
        urls.addProperty("androidIcon_sufURL", ".png");
        urls.addProperty("androidSmallIcon_preURL", art + "cover/");
        urls.addProperty("androidSmallIcon_sufURL", ".png");
        urls.addProperty("androidGif_preURL", art + "gif/");
        urls.addProperty("androidGif_sufURL", ".gif");
        urls.addProperty("androidZip_preURL", art + "zip/");
        urls.addProperty("androidZip_sufURL", ".zip");
        urls.addProperty("android_svga_preURL", art + "svga/");
        urls.addProperty("android_svga_sufURL", ".svga");
        urls.addProperty("mp4_preURL", art + "mp4/");
        urls.addProperty("mp4_sufURL", ".mp4");
        urls.addProperty("android_svgaMusic_preURL", art + "music/");
        urls.addProperty("android_svgaMusic_sufURL", ".mp3");
        JsonObject out = new JsonObject();
        out.addProperty("giftVersion", version);
        out.addProperty("giftListResourceURL", urls.toString());
        out.addProperty("iconUrl", "[]");
        out.add("giftList", list);
        return out;
    }

    /**
     * A gift's effect: a one-second SVGA movie (1.x zip: movie.spec and one picture) of a square
     * in the gift's own colour growing in the middle of the screen.
     */
    static byte[] svga(String name) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.7f, 0.95f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        JsonArray frames = new JsonArray();
        for (int i = 0; i < 20; i++) {
            int size = 100 + i * 10;
            JsonObject layout = new JsonObject();
            layout.addProperty("x", 200 - size / 2);
            layout.addProperty("y", 200 - size / 2);
            layout.addProperty("width", size);
            layout.addProperty("height", size);
            JsonObject frame = new JsonObject();
            frame.addProperty("alpha", 1.0);
            frame.add("layout", layout);
            frames.add(frame);
        }
        JsonObject sprite = new JsonObject();
        sprite.addProperty("imageKey", "gift");
        sprite.add("frames", frames);
        JsonArray sprites = new JsonArray();
        sprites.add(sprite);
        JsonObject viewBox = new JsonObject();
        viewBox.addProperty("width", 400);
        viewBox.addProperty("height", 400);
        JsonObject movie = new JsonObject();
        movie.add("viewBox", viewBox);
        movie.addProperty("fps", 20);
        movie.addProperty("frames", 20);
        JsonObject images = new JsonObject();
        images.addProperty("gift", "gift");
        JsonObject spec = new JsonObject();
        spec.addProperty("ver", "1.1.0");
        spec.add("movie", movie);
        spec.add("images", images);
        spec.add("sprites", sprites);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("movie.spec"));
            zip.write(spec.toString().getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("gift.png"));
            zip.write(png.toByteArray());
        }
        return bytes.toByteArray();
    }

    /** The record of the dearest gift sent so far (count x price), or null before any. */
    static JsonObject biggest(Store store) {
        JsonObject best = null;
        for (JsonObject g : store.table("giftRecords")) {
            if (best == null || g.get("total").getAsLong() > best.get("total").getAsLong()) best = g;
        }
        return best;
    }
}
