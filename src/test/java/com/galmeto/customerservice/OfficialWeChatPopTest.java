package com.galmeto.customerservice;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.R;
import com.galmeto.commonbase.base.LibApplication;
import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.magic.ShadowMagic;
import com.lxj.xpopup.XPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** L20: the customer-service popup lists the service phones and WeChat ids; a WeChat id row copies it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class, shadows = ShadowMagic.class)
public class OfficialWeChatPopTest {

    @Test
    public void phonesAndWeChatIdsAreListedUnderTheirHeadersAndAnIdIsCopied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfficialWeChatPop pop = new OfficialWeChatPop(activity);
        new XPopup.Builder(activity).asCustom(pop).show();
        ShadowLooper.idleMainLooper();

        // the stored contact config (the default one here: one phone, two WeChat ids)
        TextView time = pop.findViewById(R.id.tv_time);
        assertEquals(CommonSetting.getInstance().getWxAccounts().getData().getValue().get(0).getNote(), time.getText().toString());
        RecyclerView list = pop.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(5, list.getAdapter().getItemCount());
        TextView phoneHead = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_head);
        assertEquals("客服电话", phoneHead.getText().toString());
        TextView wechatHead = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_head);
        assertEquals("客服微信ID", wechatHead.getText().toString());

        list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.ll_all).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("service_account_2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
