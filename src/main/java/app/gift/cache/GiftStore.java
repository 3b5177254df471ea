/*
 * Caches gift data: an id-to-Gift map filled by addGift, an ordered list of GiftCategory objects,
 * pending category assignments, URL prefix/suffix settings, excluded ids, badge ids and tab
 * settings parsed from a JSON array. Category reads and edits run inside synchronized(lock), while
 * the map and the plain setters do not. Gifts reach a category through setGiftCategory, which
 * looks them up in giftsById, so the map must be filled first. Assignments that arrive earlier
 * wait in pendingCategories until applyPendingCategories runs. The category with id 256 is kept
 * apart: new categories go before it, and the light and stock refresh methods edit it alone.
 */
package app.gift.cache;

import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.kkcommon.gift.Gift;
import com.galmeto.kkcommon.gift.StockGift;

import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftStore {

	public static final String TAG = "b";
	public static GiftStore instance;

	/** 特殊分类id */
	private static final int SPECIAL_CATEGORY_ID = 256;

	/**
	 * These defaults, and those of tabOrder through timeoutSeconds, are replaced by setTabInfo. It
	 * maps JSON positions 0 to 7 onto tabOrder, tabSize, listLimit, refreshInterval, retryCount,
	 * timeoutSeconds, pageStart and maxCount, in that order.
	 */
	public int pageStart = 12;
	public int maxCount = 13;

	public boolean active = true;

	public boolean enabled = true;

	public int tabOrder = -1;
	public int tabSize = 0;
	public int listLimit = 11;
	public int refreshInterval = 6;
	public int retryCount = 9;
	public int timeoutSeconds = 10;
	//显示角标的礼物id
	public LinkedList<Integer> iconIds = new LinkedList<Integer>();
	//角标值
	public int iconValue;

	public ArrayList<Gift> cachedGifts = null;
	public ArrayList<Gift> cachedLightGifts = null;

	// 访问礼物分类存放锁
	public Object lock = new Object();

	public Handler handler = null;

	public int selectedIndex = -1;

	public boolean pendingRefresh = false;

	/** id对应名称 */
	public SparseArray<String> nameById = new SparseArray<String>();

	/** 礼物分类 */
	public ArrayList<GiftCategory> categories = new ArrayList<GiftCategory>();

	/**
	 * id->gift
	 */
	public HashMap<Integer, Gift> giftsById = new HashMap<Integer, Gift>();

	/**
	 * 接口返回在giftMap设置之前先缓存
	 */
	public ArrayList<PendingCategory> pendingCategories = new ArrayList<PendingCategory>();

	/**
	 * 不显示的礼物id
	 */
    public int[] excludedIds;

    /**
     * 保存需要排除的礼物id
     */
	public void setExcludedIds(int[] excludedIds) {
		this.excludedIds = excludedIds;
	}

    /**
     * 清除控制不显示礼物的id的配置
     */
    public void clearExcludedIds() {
		this.excludedIds = null;
	}

	/**
	 * A linear scan over the array, and a null array allows every id. Both clearExcludedIds and
	 * clearExpenseCategory set the array back to null.
	 */
	public boolean isIdAllowed(int id) {
		if(this.excludedIds == null) return true;
		for (int excludedId : excludedIds) {
			if (excludedId == id) {
				return false;
			}
		}
		return true;
	}

	//设置显示角标的礼物id和角标值
	public void setIcons(LinkedList<Integer> ids, int value) {
		// Stores the caller's list itself, so clearCategories later empties that same list object.
		iconIds = ids;
		iconValue = value;
	}
	//刷新礼物角标
	public void refreshIcons() {
		// Gifts whose id is listed get iconValue. An unlisted gift whose icon already equals
		// iconValue is reset to 0, so badges from an earlier call are removed. Example: with value
		// 5 and ids [7], gift 7 becomes 5, gift 8 with icon 5 becomes 0, and gift 9 with icon 3
		// stays 3. Runs without taking the lock.
		if (categories == null || categories.size() <= 0 || iconIds == null || iconIds.size() <= 0) {
			return;
		}
		for (GiftCategory category : categories) {
			if (category.getGifts() == null) {
				continue;
			}
			for (Gift gift : category.getGifts()) {
				if (iconIds.contains(gift.getId())) {
					gift.setIcon(iconValue);
				} else if (gift.getIcon() == iconValue) {
					gift.setIcon(0);
				}
			}
		}
	}
	//添加分类
	public void addCategory(GiftCategory category) {
		synchronized (this.lock) {
			// The duplicate check relies on GiftCategory.equals. addGiftToCategory probes with a
			// new object that has only its id set.
			if (!this.categories.contains(category)) {
				this.categories.add(category);
			}
		}
	}

	/**
	 * 添加礼物到指定分类，分类不存在时新建并插在特殊分类之前
	 * 
	 * @param categoryId
	 *            所在分类
	 * @param categoryName
	 *            分类名称
	 * @param gift
	 *            礼物信息
	 */
	public void addGiftToCategory(int categoryId, String categoryName,
			Gift gift) {
		synchronized (lock) {
			// The probe carries only the id. When no match exists, this same object gets the name
			// and gift and becomes the new category.
			final GiftCategory category = new GiftCategory();
			category.setId(categoryId);

			if (!categories.contains(category)) {
				category.setName(categoryName);
				category.addGift(gift);
				GiftCategory specialCategory = new GiftCategory();
				specialCategory.setId(SPECIAL_CATEGORY_ID);
				// The new category goes just before the category with id 256, so that category
				// stays behind it. When no such category exists, the new one is appended.
				if(categories.indexOf(specialCategory)>-1){
					categories.add(categories.indexOf(specialCategory),category);
				}else{
					categories.add(category);
				}
			} else {
				GiftCategory cg;
				Iterator<GiftCategory> itc = categories.iterator();
				// The gift is added to every category with this id, not only to the first.
				while (itc.hasNext()) {
					cg = itc.next();
					if (cg.getId() == categoryId) {
						cg.addGift(gift);
					}
				}
			}
		}
	}
	
	/**
	 * gift map 有了 但是分类还没刷过 还没加到gift category
	 */
	public void applyPendingCategories() {
		synchronized (lock) {
			// Runs only when the map holds gifts and assignments are waiting. The pending list is
			// never cleared, so the category check below is what stops a later call from adding
			// the same gifts again.
			if (giftsById != null && giftsById.size() > 0 && pendingCategories != null && pendingCategories.size() > 0) {
				//除去特殊分类后没有其他分类时才添加
				GiftCategory specialCategory = new GiftCategory();
				specialCategory.setId(SPECIAL_CATEGORY_ID);
				if (categories != null
						&& (categories.contains(specialCategory)? categories.size()-1: categories.size()) == 0) {
					Iterator<PendingCategory> ip = pendingCategories.iterator();
					PendingCategory pendingCate;
					while (ip.hasNext()) {
						pendingCate = ip.next();
						if (pendingCate != null) {
							setGiftCategory(pendingCate.categoryId, pendingCate.categoryName, pendingCate.giftId);
						}
					}
				}

			}
		}
	}

	/**
	 * Ids missing from the map, or an empty map, are ignored. A found gift has its category id and
	 * name overwritten before it is added. The nested lock on the same object is reentrant in
	 * Java.
	 */
	public void setGiftCategory(int categoryId, String categoryName, int giftId) {
		synchronized (lock) {
			if (this.giftsById != null && this.giftsById.size() > 0) {
				Gift gift = giftsById.get(giftId);
				if (gift != null) {
					gift.setCategoryId(categoryId);
					gift.setCategoryName(categoryName);
					addGiftToCategory(categoryId, categoryName, gift);
				}
			}
		}
	}

	public void setGiftUrl(String giftUrl) {
		this.giftUrl = giftUrl;
	}

	public void setIconPrefix(String iconPrefix) {
		this.iconPrefix = iconPrefix;
	}

	public void putName(int id, String name) {
		nameById.put(id, name);
	}

	public void setGiftSuffix(String giftSuffix) {
		this.giftSuffix = giftSuffix;
	}

	public void setGiftPrefix(String giftPrefix) {
		this.giftPrefix = giftPrefix;
	}

	public static GiftStore getInstance() {
		if (null == instance) {
			synchronized (GiftStore.class) {
				instance = new GiftStore();
			}
		}
		return instance;
	}

	/**
	 * Returns null for an index outside 0..size-1 rather than throwing.
	 */
	public final GiftCategory getCategoryAt(int index) {
		synchronized (lock) {
			DebugLogger.debug(TAG, "getGiftCategory-" + index);
			if (index >= 0 && index < categories.size()) {
				return categories.get(index);
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns the live list, not a copy, so changes made through it change the store.
	 */
	public Collection<GiftCategory> getCategories() {
		synchronized (lock) {
			return categories;
		}
	}

	/**
	 * 返回第一个分类，没有分类时返回null
	 */
	public GiftCategory getFirstCategory() {
		synchronized (lock) {
			if (categories != null && categories.size() != 0) {
				return categories.get(0);
			}
			return null;
		}
	}
	
	public Gift getGift(int id) {
		synchronized (lock) {
			DebugLogger.debug(TAG, "getGift : " + id);
			return getGiftById(id);
		}
	}
	
	
	public StockGift getStockGift( int id ){
		synchronized (lock) {
			DebugLogger.debug(TAG, "getStockGift : " + id);
			StockGift gift = null;
			if( getSpecialCategory() != null ){
				ArrayList<Gift> gifList = getSpecialCategory().getGifts();
				if( gifList != null){
					// If several stock gifts share the id, the last one is returned.
					for( Gift giftTemp : gifList ){
						if( giftTemp.getId() == id && giftTemp instanceof StockGift )
							gift = (StockGift)giftTemp;
					}
				}
			}

			return gift;
		}
	}
	
	/**
	 * Scans from the front and returns the first match. It also returns 0 when no category has id
	 * 256, which looks the same as a match at index 0.
	 */
	public int getSpecialCategoryIndex(){
		synchronized (lock) {
			int size = 0;
			if( categories == null )
				return 0;
			
			for( int i = 0 ; i < categories.size(); ++i ){
				GiftCategory cate = categories.get(i);
				if( cate != null && cate.getId() == SPECIAL_CATEGORY_ID ){
					size = i;
					break;
				}
			}
			
			return size;
		}
	}
	
	public GiftCategory getSpecialCategory() {
		synchronized (lock) {
			GiftCategory category = null;

			// Scans from the end, so with several id-256 categories this returns the last one,
			// while getSpecialCategoryIndex reports the first.
			for (int i = categories.size()-1; i >= 0; --i) {
				if (categories.get(i).getId() == SPECIAL_CATEGORY_ID) {
					category = categories.get(i);
					break;
				}
			}
			
			return category;
		}
	}

	/**
	 * 特殊分类中是否有高亮礼物
	 */
	public boolean hasLightGift() {
		GiftCategory category = getSpecialCategory();
		if (category == null) {
			return false;
		}
		ArrayList<Gift> gifts = category.getGifts();
		// True as soon as any non-null gift reports isLight. An empty or null list gives false.
		if (gifts != null && gifts.size() != 0) {
			for (Gift gift : gifts) {
				if (gift != null && gift.isLight()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Unknown ids give 0, the same as a gift whose luxury is 0.
	 */
	public int getLuxuryById(int id) {
		int luxury = 0;
		
		if(giftsById != null){
			Gift mGift = giftsById.get(id);
			luxury = mGift != null? mGift.getLuxury() : 0;
		}
		
		return luxury;
	}

	/**
	 * 设定选定index
	 * 
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}

	/**
	 * 获取选定index
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	public boolean isPendingRefresh() {
		return pendingRefresh;
	}

	/**
	 * 清除礼物分类
	 */
	public void clearCategories() {
		DebugLogger.warn(TAG, ">>>>>>>clearGiftCategory");
		synchronized (lock) {
			if (categories != null)
				categories.clear();
			if(iconIds != null){
				iconIds.clear();//清空道具礼物ID列表
			}
		}
	}


	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public void setIconSuffix(String iconSuffix) {
		this.iconSuffix = iconSuffix;
	}

	public void setBoxSuffix(String boxSuffix) {
		// Once a non-empty value is stored, an empty, null or literal "null" input is ignored, and
		// any other input replaces it. Example: stored "a" with input "null" stays "a", while an
		// empty store with input "null" becomes "null".
		if(!(!TextUtils.isEmpty(this.boxSuffix)&&(TextUtils.isEmpty(boxSuffix)||"null".equals(boxSuffix)))){
			this.boxSuffix = boxSuffix;
		}
	}

	public void setEffectPrefix(String effectPrefix) {
		// Same keep-if-set guard as setBoxSuffix. setBoxPrefix and the anim and svga setters use
		// it too, while the default, cover and url setters overwrite unconditionally.
		if(!(!TextUtils.isEmpty(this.effectPrefix)&&(TextUtils.isEmpty(effectPrefix)||"null".equals(effectPrefix)))){
			this.effectPrefix = effectPrefix;
		}
	}

	public void setEffectSuffix(String effectSuffix) {
		if(!(!TextUtils.isEmpty(this.effectSuffix)&&(TextUtils.isEmpty(effectSuffix)||"null".equals(effectSuffix)))){
			this.effectSuffix = effectSuffix;
		}
	}

	public void setDefaultPrefix(String defaultPrefix) {
		this.defaultPrefix = defaultPrefix;
	}

	public void setDefaultSuffix(String defaultSuffix) {
		this.defaultSuffix = defaultSuffix;
	}

	public void setPlaceholderUrl(String placeholderUrl) {
		this.placeholderUrl = placeholderUrl;
	}

	public void setFallbackUrl(String fallbackUrl) {
		this.fallbackUrl = fallbackUrl;
	}

	public void setBoxPrefix(String boxPrefix) {
		if(!(!TextUtils.isEmpty(this.boxPrefix)&&(TextUtils.isEmpty(boxPrefix)||"null".equals(boxPrefix)))){
			this.boxPrefix = boxPrefix;
		}
	}

	public void setAnimSuffix(String animSuffix) {
		if(!(!TextUtils.isEmpty(this.animSuffix)&&(TextUtils.isEmpty(animSuffix)||"null".equals(animSuffix)))){
			this.animSuffix = animSuffix;
		}
	}

	public void setSvgaSuffix(String svgaSuffix) {
		if(!(!TextUtils.isEmpty(this.svgaSuffix)&&(TextUtils.isEmpty(svgaSuffix)||"null".equals(svgaSuffix)))){
			this.svgaSuffix = svgaSuffix;
		}
	}

	public void setSvgaPrefix(String svgaPrefix) {
		if(!(!TextUtils.isEmpty(this.svgaPrefix)&&(TextUtils.isEmpty(svgaPrefix)||"null".equals(svgaPrefix)))){
			this.svgaPrefix = svgaPrefix;
		}
	}

	public void setAnimPrefix(String animPrefix) {
		if(!(!TextUtils.isEmpty(this.animPrefix)&&(TextUtils.isEmpty(animPrefix)||"null".equals(animPrefix)))){
			this.animPrefix = animPrefix;
		}
	}

	public String getNameById(int id) {
		return nameById.get(id);
	}

	public void setAssetUrl(String assetUrl) {
		this.assetUrl = assetUrl;

	}

	public void setCacheDir(String cacheDir) {
		this.cacheDir = cacheDir;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public void setCoverPrefix(String coverPrefix) {
		this.coverPrefix = coverPrefix;
	}

	public void setCoverSuffix(String coverSuffix) {
		this.coverSuffix = coverSuffix;
	}

	/**
	 * @param categoryId
	 * @param categoryName
	 * @param giftId
	 */
	public void addPendingCategory(int categoryId, String categoryName,
			int giftId) {
		// Runs without the lock and appends duplicates. PendingCategory.equals is not consulted
		// here.
		if (pendingCategories == null)
			return;
		PendingCategory pending = new PendingCategory();
		pending.giftId = giftId;
		pending.categoryId = categoryId;
		pending.categoryName = categoryName;
		pendingCategories.add(pending);
	}

	public String assetUrl, thumbUrl, coverPrefix, coverSuffix;

	/**
	 * For each gift in the category with id 256, copies isLight from every non-null server gift
	 * equal to it. Unmatched gifts keep their flag. An empty category ends the call.
	 */
	public void syncLightGifts(ArrayList<Gift> serverGifts) {
		synchronized (lock) {
			if (serverGifts == null || serverGifts.size() == 0)
				return;
			//遍历分类
			for (int i = categories.size() - 1; i >= 0; --i) {
				GiftCategory category = categories.get(i);
				//是否特殊分类
				if (category.getId() == SPECIAL_CATEGORY_ID) {
					ArrayList<Gift> giftList = category.getGifts();
					if (giftList == null || giftList.size() == 0) {
						return;
					} else {
						for (int j = 0; j < giftList.size(); j++) {
							for (int k = 0; k < serverGifts.size(); k++) {
								if (serverGifts.get(k) != null
										&& giftList.get(j) != null
										&& serverGifts.get(k).equals(
												giftList.get(j)))
									giftList.get(j).setLight(
											serverGifts.get(k).isLight());
							}
						}
						// giftList was already changed in place. The category then receives a new
						// list object holding the same Gift objects.
						category.setGifts((ArrayList<Gift>) giftList.clone());
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 特殊分类礼物刷新 已包含合并stockGift和高亮处理
	 * @param serverGifts 新礼物
	 * @param isActivity 活动礼物状态，true 时新礼物放在最前，否则放在最后
	 * @param removeExisting 是否先移除活动礼物状态为isActivity的库存礼物
	 */
	public void replaceGiftsInSpecialCategory(ArrayList<Gift> serverGifts,
			boolean isActivity, boolean removeExisting) {
		// Order matters. Light gifts are captured first so their flag can be put back onto equal
		// gifts after removal, insertion and merging. Example: list [A(light), S activity stock],
		// server [S2, B], isActivity true, removeExisting true: S is removed, giving [A], then the
		// insert gives [S2, B, A] and A is marked light.
		synchronized (lock) {
			if (serverGifts == null || serverGifts.size() == 0)
				return;
			//遍历分类
			for (int i = categories.size() - 1; i >= 0; --i) {
				GiftCategory category = categories.get(i);
				//是否特殊分类
				if (category.getId() == SPECIAL_CATEGORY_ID) {
					ArrayList<Gift> giftList = category.getGifts();
					if (giftList == null || giftList.size() == 0) {
						// When the special category is empty, the server list is installed as is,
						// with no merge and no highlight marking.
						category.setGifts(serverGifts);
					} else {
						ArrayList<Gift> lightGifts = filterLightGifts(giftList);
						if (removeExisting) {
							// Drops only stock gifts whose activity flag equals isActivity, so a
							// refresh of one kind leaves the other kind in place.
							removeStockGifts(giftList, isActivity);
						}
						if (isActivity) {
							giftList.addAll(0, serverGifts);
						} else {
							giftList.addAll(serverGifts);
						}
						// Merging before marking makes the light flag land on the gift object that
						// survives the merge.
						mergeStockGifts(giftList);
						markLightGifts(giftList, lightGifts);
						category.setGifts((ArrayList<Gift>) giftList.clone());
					}
					break;
				}
			}
		}
	}

	/**
	 * 库存礼物数量刷新
	 *@param serverGifts 新库存礼物
	 */
	public void updateStockGifts(ArrayList<Gift> serverGifts) {
		// Only activity stock gifts already in the category are updated, taking getToday, count
		// and reset from an equal server stock gift. Non-stock server entries are skipped and
		// unmatched list gifts keep their values.
		synchronized (lock) {
			if (serverGifts == null || serverGifts.size() == 0)
				return;
			//遍历分类
			for (int i = categories.size() - 1; i >= 0; --i) {
				GiftCategory category = categories.get(i);
				//是否特殊分类
				if (category.getId() == SPECIAL_CATEGORY_ID) {
					ArrayList<Gift> giftList = category.getGifts();
					if (giftList == null || giftList.size() == 0) {
						return;
					} else {
						for (int j = 0; j < giftList.size(); j++) {
							for (int k = 0; k < serverGifts.size(); k++) {
								if(serverGifts.get(k) instanceof StockGift
										&& giftList.get(j) instanceof StockGift){
									StockGift tempStockGift = (StockGift)giftList.get(j); 
									StockGift serverStockGift = (StockGift)serverGifts.get(k);
									if(tempStockGift!=null
											&&tempStockGift.equals(serverGifts.get(k))
											&&tempStockGift.isActivityGift()){
									tempStockGift.setGetToday(serverStockGift.getGetToday());
									tempStockGift.setGiftCount(serverStockGift.getGiftCount());
									tempStockGift.setReset(serverStockGift.getReset());}
								}

							}
						}
						category.setGifts((ArrayList<Gift>) giftList.clone());
					}
					break;
				}
			}
		}
	}

	/**
	 * clear all categories except stockGiftCategory
	 */
	public void clearExpenseCategory() {
		synchronized (lock) {
			// Walks backwards so that remove(i) does not shift the entries still to be visited.
			// Null entries and the id-256 category stay in place.
			for (int i = categories.size() - 1; i >= 0; --i) {
				GiftCategory mCategory = categories.get(i);
				if (mCategory == null)
					continue;
				if (mCategory.getId() == SPECIAL_CATEGORY_ID)
					continue;

				mCategory.destroy();
				categories.remove(i);
			}

			clearExcludedIds();
		}
	}

	/**
	 * 重置特殊分类
	 */
	public void resetSpecialCategory() {
		synchronized (lock) {
			for (int i = categories.size() - 1; i >= 0; --i) {
				GiftCategory mCategory = categories.get(i);
				// Empties the last id-256 category but leaves it in the list.
				if (mCategory.getId() == SPECIAL_CATEGORY_ID) {
					mCategory.clear();
					break;
				}
			}
		}
	}
	/**
	 * 储存gift 缓存
	 * @param gift
	 */
	public void addGift(Gift gift) {
		if (gift == null)
			return;
		// A later gift with the same id replaces the earlier one. Runs without the lock.
		giftsById.put(gift.getId(), gift);
	}

	/**
	 * 
	 * @param giftId
	 * @return 一级路由：特殊分类，二级路由：礼物id 返回id在特殊分类的的下标
	 */
	public int getSpecialIndexOfGift(int giftId) {
		synchronized (lock) {
			if (categories == null) {
				return 0;
			}
			for (GiftCategory category : categories) {
				if (category != null
						&& category.getId() == SPECIAL_CATEGORY_ID) {
					ArrayList<Gift> mList = category.getGifts();
					if (mList == null || mList.size() == 0)
						continue;
					// Returns the gift's position inside the special category. A gift that is
					// missing gives 0, the same as one found at position 0.
					for (int j = 0; j < mList.size(); ++j) {
						if (mList.get(j) != null && mList.get(j).getId() == giftId)
							return j;
					}
				}
			}
			return 0;
		}

	}
	/**
	 * 
	 * @param giftId
	 * @return 一级路由：可见分类，二级路由：礼物id ,返回gift所在分类下标，找不到时返回最后一个分类的下标
	 */
	public int getCategoryIndexOfGift(int giftId) {
		synchronized (lock) {
			if (categories == null) {
				return 0;
			}
			int size=categories.size();
			int index = 0;
			// Skips categories with id 256 or id 0. index is set on every pass, so a missing gift
			// returns the last index. Example: with [0, 5, 256] and the gift absent from 5, the
			// result is 2. An empty list returns 0.
			for (int i=0;i<size;++i) {
				GiftCategory category = categories.get(i);
				if (category != null
						&& category.getId() != SPECIAL_CATEGORY_ID
						&& category.getId() != 0) {
					ArrayList<Gift> mList = category.getGifts();
					if(mList!=null&&mList.size()!=0) {
						for(Gift gift:mList) {
							if(gift.getId()==giftId) 
								return i;
						}
					}
				}
				index = i;
			}
			return index;
		}

	}


	/**
	 * 刷新库存礼物数量
	 */
	public void refreshStockGiftCount(int giftId, long newCount, String reset) {
		DebugLogger.warn(TAG, "refreshStockGiftCount:" + giftId + "," + newCount + "," + reset);
		synchronized (lock) {
			{
				// giftBackup
				if (GiftSession.getInstance().backupGift != null
						&& GiftSession.getInstance().backupGift instanceof StockGift
						&& GiftSession.getInstance().backupGift.getId() == giftId) {
					StockGift mGift = (StockGift) GiftSession.getInstance().backupGift;
					mGift.setGiftCount(newCount);
				}
			}

			{
				// stockGiftCate
				GiftCategory category = null;
				int size = categories.size();
				for( int i = size-1 ; i >= 0; --i ){
					category = categories.get(i);
					if( category.getId()== SPECIAL_CATEGORY_ID ){
						// Only the last category with id 256 is updated.
						category.updateStockGiftCount(giftId, newCount, reset);
						break;
					}
				}
			}
		}
	}

	/**
	 * gift map中缓存的gift
	 * @param id
	 * @return
	 */
	public Gift getGiftById(int id) {
		// Runs without the lock. getGift adds the lock and a log line around this lookup.
		return giftsById == null ? null : giftsById.get(id);
	}

	/**
	 * 返回列表中高亮的礼物
	 * @param gifts
	 * @return
	 */

	public final ArrayList<Gift> filterLightGifts(ArrayList<Gift> gifts) {
		ArrayList<Gift> lightGifts = new ArrayList<Gift>();
		if (gifts == null || gifts.size() == 0) {
			return lightGifts;
		} else {
			for (int i = 0; i < gifts.size(); i++) {
				if (gifts.get(i) != null && gifts.get(i).isLight())
					lightGifts.add(gifts.get(i));
			}
		}
		return lightGifts;
	}

	public final void markLightGifts(ArrayList<Gift> newGifts,
			ArrayList<Gift> lightGifts) {
		if (newGifts == null || newGifts.size() == 0) {
			return;
		} else {
			for (int i = 0; i < newGifts.size(); i++) {
				if (newGifts.get(i) == null)
					continue;
				// With no light gifts this returns at the first non-null gift, leaving the list
				// unchanged. Matches only ever set the flag to true and never clear it.
				if (lightGifts == null || lightGifts.size() == 0) {
					return;
				} else {
					for (int k = 0; k < lightGifts.size(); k++) {
						if (lightGifts.get(k) != null
								&& newGifts.get(i).equals(lightGifts.get(k)))
							newGifts.get(i).setLight(true);
					}
				}
			}
		}
	}

	public final void removeStockGifts(ArrayList<Gift> newGifts,
			boolean isActivityGift) {
		if (newGifts == null || newGifts.size() == 0) {
			return;
		} else {
			// Iterates from the end so that removal does not skip the next element.
			for (int i = newGifts.size() - 1; i >= 0; i--) {
				if (newGifts.get(i) instanceof StockGift && ((StockGift) newGifts.get(i)).isActivityGift() == isActivityGift) {
					newGifts.remove(i);
				}
			}
		}
	}

	public final ArrayList<Gift> mergeStockGifts(ArrayList<Gift> newGifts) {
		if (newGifts == null || newGifts.size() == 0) {
			return newGifts;
		} else {
			StockGift remainingStockGift = null;
			StockGift deleteStockGift = null;
			// Stops at i > 0 because index 0 has nothing before it. Each later stock gift is
			// merged into the nearest equal earlier one and then removed, so the earlier position
			// is kept. Example: [S, X, S'] becomes [S, X] with S' merged into S. The same list is
			// changed and returned.
			for (int i = newGifts.size() - 1; i > 0; i--) {
				if (newGifts.get(i) instanceof StockGift) {
					StockGift stockGift = (StockGift) newGifts.get(i);
					for (int j = i - 1; j >= 0; j--) {
						if (newGifts.get(j) instanceof StockGift) {
							StockGift tempStockGift = (StockGift) newGifts
									.get(j);
							if (stockGift.equals(tempStockGift)) {
								deleteStockGift = stockGift;
								remainingStockGift = tempStockGift;
								remainingStockGift.merge(deleteStockGift);
								newGifts.remove(i);
								break;
							}
						}
					}
				}
			}
		}
		return newGifts;
	}

	/** 礼物资源url前后缀 */
	public String basePath;
	public String iconPrefix;
	public String animPrefix;
	public String svgaPrefix;
	public String boxPrefix;
	public String effectPrefix;
	public String defaultPrefix;
	public String giftPrefix;

	public String iconSuffix;
	public String animSuffix;
	public String svgaSuffix;
	public String boxSuffix;
	public String effectSuffix;
	public String defaultSuffix;
	public String giftSuffix;

	public String getAnimPrefix() {
		return animPrefix;
	}

	public String getSvgaSuffix() {
		return svgaSuffix;
	}

	public String getAnimSuffix() {
		return animSuffix;
	}

	public String getSvgaPrefix() {
		return svgaPrefix;
	}


	public String getBoxPrefix() {
		return boxPrefix;
	}

	public String getBoxSuffix() {
		return boxSuffix;
	}

	public String getEffectPrefix() {
		return effectPrefix;
	}

	public String getEffectSuffix() {
		return effectSuffix;
	}

	public String getDefaultPrefix() {
		return defaultPrefix;
	}

	public String getDefaultSuffix() {
		return defaultSuffix;
	}

	/**
	 * 解析配置信息
	 **/

	public void setTabInfo(String config) {
		// Positions after 7 are ignored and shorter arrays set only the leading fields, so "[1,2]"
		// sets tabOrder to 1 and tabSize to 2. A non-integer entry throws, and the exception is
		// caught after the earlier positions are already applied.
		if (TextUtils.isEmpty(config))
			return;

		try {
			JSONArray arr = new JSONArray(config);
			if (arr.length() > 0) {
				for (int i = 0; i < arr.length(); i++) {
					int value = arr.getInt(i);
					if (i == 0) {
						this.tabOrder = value;
					}
					if (i == 1) {
						this.tabSize = value;
					}
					if (i == 2) {
						this.listLimit = value;
					}
					if (i == 3) {
						this.refreshInterval = value;
					}
					if (i == 4) {
						this.retryCount = value;
					}
					if (i == 5) {
						this.timeoutSeconds = value;
					}
					if (i == 6) {
						this.pageStart = value;
					}
					if (i == 7) {
						this.maxCount = value;
					}
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A non-static inner class, so each instance holds a reference to its GiftStore. The name is
	 * left out of equals and hashCode, keeping the two consistent.
	 */
	public class PendingCategory {
		public int categoryId;
		public int giftId;
		public String categoryName;

		/**
		 * 分类id &giftid相同 即为相等
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			} else if (obj == null || getClass() != obj.getClass()) {
				return false;
			} else {
				PendingCategory pend = (PendingCategory) obj;
				return categoryId == pend.categoryId && giftId == pend.giftId;
			}
		}

		@Override
		public int hashCode() {
			return Objects.hash(this.categoryId, this.giftId);
		}
	}

	/**
	 * @return the giftUrl
	 */
	public String getGiftUrl() {
		return giftUrl;
	}

	/**
	 * @return the cacheDir
	 */
	public String getCacheDir() {
		return cacheDir;
	}

	/**
	 * @return the assetUrl
	 */
	public String getAssetUrl() {
		return assetUrl;
	}

	/**
	 * @return the thumbUrl
	 */
	public String getThumbUrl() {
		return thumbUrl;
	}

	/**
	 * @return the iconUrl
	 */
	public String getIconUrl(int id) {
		final Gift gift;
		// Adds "?v=" plus the gift's version only when the id is in the map. Example: prefix "p/",
		// id 7, suffix ".png" and version 3 give "p/7.png?v=3". A null prefix or suffix is
		// concatenated as the text "null".
		return giftsById == null ? iconPrefix + id + iconSuffix :
				((gift = giftsById.get(id)) == null ? iconPrefix + id
						+ iconSuffix : iconPrefix + id + iconSuffix + "?v="
						+ gift.getVersion());
	}

	/**
	 * @return the coverUrl
	 */
	public String getCoverUrl(int id) {
		final Gift gift;
		// Same construction as getIconUrl, using the cover prefix and suffix.
		return giftsById == null ? coverPrefix + id + coverSuffix :
				((gift = giftsById.get(id)) == null ? coverPrefix + id
						+ coverSuffix : coverPrefix + id + coverSuffix + "?v="
						+ gift.getVersion());
	}


	public String buildGiftPath(int id, int luxury){
		String path = "";
		// Luxury 3 (gif), 9 (svga) and 10 (mp4) use their own prefix and suffix pairs, as the gift
		// player reads them. Luxury 6 takes the path from a temporary Gift. Every other value uses
		// the default pair.
		if(luxury == 3){
			path = giftPrefix + id + giftSuffix;
		}else if(luxury == 9){
			path = svgaPrefix + id + svgaSuffix;
		}else if(luxury == 10){
			path = boxPrefix + id + boxSuffix;
		}else if(luxury == 6){
			Gift gift = new Gift();
			gift.setId(id);
			gift.setLuxury(luxury);
			path = gift.getAPNGPath();
		}else{
			path = defaultPrefix + id+ defaultSuffix;
		}
		return path;
	}


	/**
	 * Unknown ids give 0.
	 */
	public long getPriceById(int giftId){
		if(giftsById != null){
			Gift mGift = giftsById.get(giftId);
			if(mGift != null)
				return mGift.getPrice();
		}
		return 0;
	}

	/**
	 * 所有分类礼物查询
	 * @param giftid
	 * @return
	 */
	public Gift findGiftInCategories(int giftid) {
		synchronized (lock) {
			DebugLogger.debug(TAG, "getGift : " + giftid);
			if (categories == null)
				return null;
			// Walks the categories in list order and returns the first match. Unlike getGift, it
			// reads the categories, not the id map.
			for (GiftCategory cg : categories) {
				if (cg == null)
					continue;
				ArrayList<Gift> giftList = cg.getGifts();
				if (giftList == null || giftList.size() == 0)
					continue;
				for (Gift gift : giftList) {
					if (gift.getId() == giftid)
						return gift;
				}
			}
		}
		return null;
	}


	/**
	 * 按id查找分类
	 * @param categoryId
	 * @return
	 */
	public GiftCategory getCategoryById(int categoryId) {
		synchronized (lock) {
			DebugLogger.debug(TAG, "getCategoryById " + categoryId);
			// Returns the first category with this id, or null when none matches.
			for (GiftCategory cg : categories) {
				if (cg.getId() == categoryId)
					return cg;
			}
		}
		return null;
	}


	/**
	 * 返回礼物在普通分类（不含id为0和特殊分类）中的下标，找不到返回0
	 * 
	 * @param showId
	 * @return
	 */
	public int getGiftIndexInCategory(int showId) {
		synchronized (lock) {
			if (categories == null)
				return 0;
			int index = 0;
			// Returns the gift's position inside its category, not the category's index. The first
			// match wins, categories with id 256 or 0 are skipped, and a missing gift gives 0.
			for (GiftCategory cg : categories) {
				if (cg == null) continue;
				if ( cg.getId() != SPECIAL_CATEGORY_ID
						&& cg.getId() != 0 ) {
					ArrayList<Gift> giftList = cg.getGifts();
					if (giftList == null || giftList.size() == 0)
						continue;
					for (int i = 0; i < giftList.size(); i++) {
						Gift gift = giftList.get(i);
						if (gift == null) continue;
						if (gift.getId() == showId)
							return i;
					}
				}
			}
			return index;
		}
	}

	public String giftUrl;
	public String fallbackUrl;
	public String placeholderUrl;
	public String cacheDir;

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<Integer, Gift> getGiftsById() {
		return giftsById;
	}

	/**
	 * 获取礼物对应分类id
	 *
	 * @param showId
	 * @return
	 */
	public int getCategoryIdByGiftId(int showId) {
		synchronized (lock) {
			DebugLogger.debug(TAG, "getCategoryByGiftId " + showId);
			// contains relies on Gift.equals with a template that has only its id set. Unlike the
			// index lookups, all categories are searched, and -1 means no match.
			final Gift template = new Gift();
			template.setId(showId);
			for (GiftCategory cg : categories) {
				final ArrayList<Gift> gifts;
				if ((gifts = cg.getGifts()) != null
						&& gifts.contains(template)) {
					return cg.getId();
				}
			}
		}
		return -1;
	}

}
