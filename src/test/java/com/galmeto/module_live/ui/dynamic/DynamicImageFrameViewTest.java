package com.galmeto.module_live.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.magic.ShadowMagic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, qualifiers = "w360dp-h640dp-xxhdpi", shadows = ShadowMagic.class)
public class DynamicImageFrameViewTest {

    private static ArrayList<DynamicImage> images(int count) {
        ArrayList<DynamicImage> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new DynamicImage("http://img/" + i, "http://img/big/" + i, 300, 300));
        }
        return list;
    }

    @Test
    public void onePictureShowsAloneAndSeveralFillTheGrid() {
        DynamicImageFrameView frame = new DynamicImageFrameView(RuntimeEnvironment.getApplication());
        frame.bindData(images(1), new UserNews());
        assertEquals(View.VISIBLE, frame.oneView.getVisibility());
        assertNull(frame.recyclerView);

        // four pictures: one full-width row, then three thirds
        frame.bindData(images(4), new UserNews());
        assertEquals(View.GONE, frame.oneView.getVisibility());
        assertEquals(4, frame.imageAdapter.getData().size());
        assertEquals(6, frame.layoutManager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(2, frame.layoutManager.getSpanSizeLookup().getSpanSize(3));
        // a third of the 1080 px screen, less 10 dp (30 px)
        assertEquals(330, frame.imageAdapter.getData().get(1).position);
    }
}
