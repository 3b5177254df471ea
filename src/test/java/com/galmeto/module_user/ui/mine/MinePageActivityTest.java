package com.galmeto.module_user.ui.mine;

import static stubserver.SignedInServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import com.galmeto.magic.ShadowMagic;
import com.galmeto.module_user.R;
import com.galmeto.module_user.ui.redpackage.RedPackageActivity;
import com.galmeto.module_product.ui.categorydetail.CategoryDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import androidx.recyclerview.widget.RecyclerView;
import app.mine.model.MultiItemData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.SignedInServer;
import com.galmeto.kkcxlive.Shown;

/** The mine page: the routed fragment shows the signed-in user's profile from the server; my discount coins, my red packets. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galmeto.module_user.ui.mine", shadows = ShadowMagic.class)
public class MinePageActivityTest {

    @Rule
    public final SignedInServer signedIn = new SignedInServer();

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void thePageShowsMyProfile() throws Exception {
        // the server's answers come before the page is attached: its service list takes them all the same
        MinePageActivity activity = Robolectric.buildActivity(MinePageActivity.class).setup().get();
        // Lin holds enjoy value, so the profile's showEnjoyValue brings the 优享卡 entry; her paid order, a lottery draw
        await(() -> Shown.find(activity.getWindow().getDecorView(), "优享卡") != null);
        Shown.text(activity, "剩余1次");

        assertEquals("Lin", ((TextView) activity.findViewById(R.id.user_mine_name)).getText().toString());
        assertEquals(activity.getString(R.string.user_mine_ids, "10001"),
                ((TextView) activity.findViewById(R.id.user_mine_ids)).getText().toString());
        Shown.view(activity.findViewById(R.id.user_mine_name));
        Shown.view(activity.findViewById(R.id.user_mine_ids));
    }

    @Test
    public void myRedPacketsListWithTheBalanceToCashOut() {
        // the mine tab's entry opens /user/RedPackage
        RedPackageActivity activity = Robolectric.buildActivity(RedPackageActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the seed's two red packets of 10001, and its 18.80 not yet withdrawn
        Shown.text(activity, "直播间红包");
        Shown.text(activity, "邀请好友奖励");
        Shown.text(activity, "18.80");
    }

    @Test
    public void myDiscountCoinsShowTheirWorthAndTheGrantsTheyCameFrom() throws Exception {
        // the mine page's entry opens /user/Goldcoin
        GoldCoinActivity activity = Robolectric.buildActivity(GoldCoinActivity.class).setup().get();
        // the seed's three grants of 10001, the one expired first; 10001 holds 5000 coins at 0.01 each
        await(() -> activity.getRecordAdapter().getData().size() == 3);
        assertEquals(2, activity.getRecordAdapter().getData().get(0).getState());
        assertEquals(3000, activity.getRecordAdapter().getData().get(1).getRemainGoldCount());
        assertEquals("5000", ((TextView) activity.findViewById(R.id.gold_count_tv)).getText().toString());
        TextView worth = activity.findViewById(R.id.gold_amount_tv);
        assertTrue(worth.getText().toString(), worth.getText().toString().contains("50.00"));
        Shown.view(worth);

        // the rules of the coins: their rate, and a button that closes them
        View question = activity.findViewById(R.id.question_iv);
        Shown.view(question);
        question.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Shown.text(activity, "0.01");
        Shown.text(activity, "我知道了").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(Shown.find(activity.getWindow().getDecorView(), "我知道了"));

        // 立即使用 lists every goods the coins can buy
        Shown.text(activity, "立即使用").performClick();
        Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CategoryDetailActivity goods = Robolectric.buildActivity(CategoryDetailActivity.class, all).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((BaseQuickAdapter<?, ?>) goods.binding.rvCategory.getAdapter()).getData().size());
        Shown.text(goods, "West Lake Longjing");
    }

    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void openingMyDiscountCoinsClearsTheirBadge() throws Exception {
        // Lin's coins granted and not yet told of: the 消费金 entry (level 5) carries the new-arrival badge
        MinePageActivity activity = Robolectric.buildActivity(MinePageActivity.class).setup().get();
        RecyclerView services = activity.findViewById(R.id.user_mine_service_rv);
        List<MultiItemData> items = ((BaseQuickAdapter<MultiItemData, ?>) services.getAdapter()).getData();
        MultiItemData coins = items.get(items.indexOf(new MultiItemData(5, 0, null)));
        await(() -> coins.extraE == 1);

        View cell = Shown.text(activity, activity.getString(R.string.user_consumption_fund));
        while (!(cell.getParent() instanceof RecyclerView)) cell = (View) cell.getParent();
        cell.performClick();
        assertEquals(0, coins.extraE);
    }
}
