package app.breakingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Paint;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.meshow.room.breakingnews.BufferDrawItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** R26 breaking news: a pushed news line becomes the strip's pieces: plain text, #highlighted# names and #key=level# icons. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class ItemParserTest {

    @Test
    public void richNewsMarkupBecomesTextHighlightAndLevelIcon() throws Exception {
        BreakingNewsManager.RichNewsItem item = new ItemParser(new JSONObject(
                "{\"content\":\"Host #Leo# reached #alv=3# level\",\"background\":2,\"showTime\":8000,\"route\":\"/route/room?roomId=88\"}")).parse();
        assertEquals(2, item.order);
        assertEquals(8000, item.duration);

        List<ArrayList<BufferDrawItem>> ready = new ArrayList<>();
        ArrayList<BufferDrawItem> items = item.buildDrawItems(new Paint(), ready::add);

        assertEquals(1, ready.size());
        assertEquals(5, items.size());
        assertEquals("Host ", items.get(0).content);
        assertEquals(BufferDrawItem.TEXT_COLOR, items.get(0).color);
        assertEquals("Leo", items.get(1).content);
        assertEquals(BufferDrawItem.HIGHLIGHT_COLOR, items.get(1).color);
        assertEquals(" reached ", items.get(2).content);
        assertEquals(BufferDrawItem.Type.Bitmap, items.get(3).type);
        assertNotNull(items.get(3).content);
        assertEquals(" level", items.get(4).content);
    }
}
