/*
 * Holds one row of a goods detail screen, tagged by an integer group id. Each constructor fills
 * only the fields that one kind of row needs and leaves the rest null. Equality and hashing use
 * the group id alone, so two items with the same id count as equal whatever content they carry.
 */
package app.product.entity;

import com.galmeto.commonbase.respnose.GoodsInfoBean;
import com.galmeto.module_product.api.response.bean.BrandInfoBean;

import java.util.List;

public class GoodsDetailItem {

    /**
     * Identifies the row kind, and it is the only field that equals and hashCode compare.
     */
    public int groupId;

    public GoodsInfoBean goods;
    public BrandInfoBean brand;
    public List<String> tags;
    public GoodsInfoBean.GoodsDetailResourceListBean detail;
    public List<GoodsInfoBean.SkuInfoListBean> skuList;
    public String title;
    public String subtitle;
    public GoodsDetailItem(int groupId, GoodsInfoBean goods, BrandInfoBean brand) {
        this.groupId = groupId;
        this.goods = goods;
        this.brand = brand;
    }

    public int getGroupId(){
        return groupId;
    }

    public GoodsDetailItem(int groupId, BrandInfoBean brand) {
        this.groupId = groupId;
        this.brand = brand;
    }

    public GoodsDetailItem(int groupId,String title,String subtitle, GoodsInfoBean.GoodsDetailResourceListBean detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.groupId = groupId;
        this.detail = detail;
    }

    public GoodsDetailItem(int groupId, List<String> tags) {
        this.groupId = groupId;
        this.tags = tags;
    }

    public GoodsDetailItem(int groupId,String title, List<GoodsInfoBean.SkuInfoListBean> skuList) {
        this.groupId = groupId;
        this.skuList = skuList;
        this.title = title;
    }

    public GoodsDetailItem(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // This is an exact class check, so a subclass instance never equals a GoodsDetailItem,
        // even when the group ids match.
        if (obj == null || obj.getClass() != GoodsDetailItem.class) {
            return false;
        }

        GoodsDetailItem item = (GoodsDetailItem) obj;

        return groupId == item.groupId;
    }

    @Override
    public int hashCode() {
        // Returns the group id itself, which keeps hashCode consistent with equals comparing only
        // that field.
        return groupId;
    }
}
