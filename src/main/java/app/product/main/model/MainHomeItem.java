/*
 * Holds one section of the main home list, picked out by its type number. Each constructor stores
 * one response. The free-order constructor also splits its orders into pairs held in items.
 * Providers match on the type and read the matching response field.
 */
package app.product.main.model;

import com.galmeto.commonservice.product.bean.BannerResponse;
import com.galmeto.commonservice.product.bean.FreeResponse;
import com.galmeto.module_product.api.response.main.RecommendBrandResponse;
import com.galmeto.module_product.api.response.main.RecommendCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class MainHomeItem {
    public static int TYPE_FREE = 1;
    public static int TYPE_BRAND = 2;
    public static int TYPE_CATEGORY = 3;
    public static int TYPE_SEARCH_BANNER = 0;
    public int type;

    /**
     * Filled only by the free-order constructor and left empty for every other kind.
     */
    public List<FreeOrderGroup> items = new ArrayList<>();

    public BannerResponse banner;
    public FreeResponse free;
    public RecommendBrandResponse brand;
    public RecommendCategoryResponse category;

    public MainHomeItem(int type, RecommendBrandResponse brand) {
        this.type = type;
        this.brand = brand;
    }

    public MainHomeItem(int type, RecommendCategoryResponse category) {
        this.type = type;
        this.category = category;
    }

    public MainHomeItem(int type, BannerResponse banner) {
        this.type = type;
        this.banner = banner;
    }

    /**
     * Five orders give groups of sizes 2, 2 and 1, and four orders give two full groups with no
     * trailing empty group. free and its data must be non-null, because getData() is called
     * without a check.
     */
    public MainHomeItem(int type, FreeResponse free) {
        this.type = type;
        this.free = free;
        items.clear();
        // Split the free orders into groups of two
        int count = 0;
        FreeOrderGroup item = new FreeOrderGroup();
        item.freeOrders = new ArrayList<>();
        for (FreeResponse.FreeOrder i : free.getData().getFreeOrderList()){
            count++;
            item.freeOrders.add(i);
            if(count == 2){
                items.add(item);
                item = new FreeOrderGroup();
                item.freeOrders = new ArrayList<>();
                count = 0;
            }
        }
        // Adds the last partial group, which holds a single order when the count is odd; an empty
        // order list adds nothing.
        if(item.freeOrders.size()>0){
            items.add(item);
        }
    }

    public int getType(){
        return type;
    }

}
