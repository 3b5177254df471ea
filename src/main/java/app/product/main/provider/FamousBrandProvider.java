/*
 * Binds the brand section of the home list into a horizontal nested list of brands. The first bind
 * of a view creates the nested adapter, the layout manager and the click handling. Later binds
 * reuse that adapter and only swap in the new brand list. Tapping an entry whose type is 1 opens
 * the brand list screen, and any other entry opens the brand detail screen for that entry's id.
 */
package app.product.main.provider;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.main.RecommendBrandResponse;
import com.galmeto.module_product.ui.main.adapter.MainFamousBrandAdapter;

import app.product.main.model.MainHomeItem;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public class FamousBrandProvider extends BaseItemProvider<MainHomeItem> {

    @Override
    public int getItemViewType() {
        // Ties this provider to items whose type is TYPE_BRAND.
        return MainHomeItem.TYPE_BRAND;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_main_famous_brand;
    }

    @Override
    public void convert(BaseViewHolder helper, MainHomeItem item) {
        if (item == null || item.brand == null) {
            return;
        }
        RecyclerView recyclerView = helper.getView(R.id.famous_brand_recyclerview);
        final List<RecommendBrandResponse.Brand> brandList = item.brand.getData().getBrandList();
        MainFamousBrandAdapter adapter;
        // A recycled view already has an adapter, so a new one is built only once per view and the
        // click listener is not attached again.
        if (recyclerView.getAdapter() == null) {
            adapter = new MainFamousBrandAdapter(R.layout.item_menu, brandList, item.brand.getData().getImgPrefix());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Reads the tapped entry from the adapter's current data rather than the
                    // captured brandList, so it stays correct after setList replaces the data.
                    if (((MainFamousBrandAdapter) adapter).getData().get(position).getType() == 1) {
                        ARouter.getInstance().build("/product/BrandListActivity")
                                .navigation(context);
                    } else {
                        ARouter.getInstance().build("/product/BrandDetailActivity")
                                .withLong("brandId", ((MainFamousBrandAdapter) adapter).getData().get(position).getBrandId())
                                .navigation(context);
                    }
                }
            });
        } else {
            adapter = (MainFamousBrandAdapter) recyclerView.getAdapter();
        }
        // Runs on both paths; on the first bind it sets the same list the adapter was just built
        // with.
        adapter.setList(brandList);
    }
}
