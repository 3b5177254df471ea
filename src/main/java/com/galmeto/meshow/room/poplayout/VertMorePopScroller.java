/*
 * A RelativeLayout that shows either a paged grid of room menu items or a paged grid of games,
 * eight per page, with a row of page-indicator dots. There are two ViewPagers, and mode 1 shows
 * the menu pager while any other mode shows the game pager. showMenus and showGames create both
 * pager adapters once, switch the mode and pass data through setMenuData or setGameData. Those
 * methods filter or store the list, recompute the page count and forward the list to the pager
 * adapter, which hands it to each cached grid adapter so it can slice out its own page. Page
 * swipes from either pager go through setPageIndex, which moves the selected dot and records the
 * page for the current mode. The child views are looked up in onFinishInflate and must exist
 * before any show call, and reset releases both adapters so the next show call builds new ones.
 */
package com.galmeto.meshow.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.struct.RoomGameInfo;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.room.R;
import com.tendcloud.dot.DotOnclickListener;
import com.tendcloud.dot.DotXOnPageChangeListener;

import app.common.AppSetting;
import app.callback.VoidCallback;
import app.room.overlay.GameOverlayCallback;
import app.room.overlay.RoomMenuController;
import app.util3.EmptyUtil;
import app.util3.DebugLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VertMorePopScroller extends RelativeLayout {

    public final String tag = VertMorePopScroller.class.getSimpleName();

    /**
     * Caches the child views of one inflated item so a recycled convertView skips findViewById;
     * GameMenuAdapter never fills canReceive.
     */
    public static class MenuItemHolder {
        public ImageView redIcon;
        public ImageView icon;
        public TextView canReceive;
        public TextView name;
    }

    /**
     * Grid adapter for one pager page of menu items; the page index is fixed at construction and
     * picks which eight entries of the full list it shows.
     */
    public static class MenuAdapter extends BaseAdapter {
        public List<RoomMenuController.MenuItem> menuList;

        public Context context;
        public int page;

        public MenuAdapter(Context context, List<RoomMenuController.MenuItem> menuList, int page) {
            this.context = context;
            this.page = page;
            updateItems(menuList);
        }

        /**
         * Drops the slice and the context, so the adapter must not build views after this;
         * MenusPagerAdapter.release calls it for each cached page.
         */
        public void release() {
            if (this.menuList != null) {
                this.menuList = null;
            }
            context = null;
        }

        @Override
        public RoomMenuController.MenuItem getItem(int pos) {
            // Returns null when the page has no slice, but getView dereferences the item, so it
            // relies on the grid only asking for positions below getCount.
            if (menuList == null) return null;
            return menuList.get(pos);
        }

        /**
         * A null list returns early and keeps the current slice, so setMenuList(null) leaves
         * existing pages as they were.
         */
        public void updateItems(List<RoomMenuController.MenuItem> menuList) {
            if (null == menuList) {
                return;
            }
            // Page p covers indices 8p to 8p+7; with 19 items, page 1 gets 8..15, page 2 gets
            // 16..18 (3 items), and page 3 has start 24 > end 19 so the slice becomes null and
            // getCount is 0.
            int start = 8 * page;
            int end = Math.min(menuList.size(), 8 * (page + 1));
            DebugLogger.debug("MenuAdapter", "subList = " + start + "->" + end);
            if (end > start) {
                // Copies the subList view into its own ArrayList, so later structural changes to
                // the caller's list can't invalidate or alter this page's slice.
                this.menuList = new ArrayList<>(menuList.subList(start, end));
            } else {
                this.menuList = null;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return menuList == null ? 0 : menuList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            View view;
            if (convertView == null) {
                holder = new MenuItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.kk_meshow_vert_pop_more_item, null);
                holder.icon = view.findViewById(R.id.menu_pic);
                holder.redIcon = view.findViewById(R.id.red_icon);
                holder.canReceive = view.findViewById(R.id.kk_more_can_receive);
                holder.name = view.findViewById(R.id.menu_txt);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MenuItemHolder) view.getTag();
            }

            final RoomMenuController.MenuItem item = getItem(position);
            // Checked items load their icon from the description value through Glide with the
            // application context; unchecked items use the local drawable resource.
            if (item.checked) {
                Glide.with(context.getApplicationContext()).load(item.description).into(holder.icon);
            } else {
                holder.icon.setImageResource(item.iconRes);
            }
            holder.name.setText(item.title);

            final View.OnClickListener click = item.clickListener;

            view.setOnClickListener(DotOnclickListener.getDotOnclickListener(click));

            return view;
        }
    }

    /**
     * Grid adapter for one pager page of games, sliced eight per page exactly like MenuAdapter.
     */
    public static class GameMenuAdapter extends BaseAdapter {
        public List<RoomGameInfo> gameList;
        public Context context;
        /**
         * Captured when the grid page is created. Later setListener calls on the pager adapter do
         * not reach grids that already exist.
         */
        public GameOverlayCallback listener;
        public int page;

        public GameMenuAdapter(Context context, GameOverlayCallback listener, List<RoomGameInfo> gameList, int page) {
            this.context = context;
            this.listener = listener;
            this.page = page;
            updateItems(gameList);
        }

        public void release() {
            if (this.gameList != null) {
                this.gameList = null;
            }
            context = null;
        }

        @Override
        public RoomGameInfo getItem(int pos) {
            if (gameList == null) return null;
            return gameList.get(pos);
        }

        public void updateItems(List<RoomGameInfo> gameList) {
            if (null == gameList) {
                return;
            }
            // Same paging rule as MenuAdapter: page p shows games 8p to min(size, 8p+8), and an
            // empty range leaves the list null.
            int start = 8*page;
            int end = Math.min(gameList.size(), 8*(page+1));
            DebugLogger.debug("MenuAdapter", "subList = " + start + "->" + end);
            if (end > start) {
                this.gameList = new ArrayList<>(gameList.subList(start,end));
            } else {
                this.gameList = null;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gameList == null ? 0 : gameList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuItemHolder holder;
            View view;
            if (convertView == null) {
                holder = new MenuItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.kk_meshow_vert_pop_more_item, null);
                holder.icon = view.findViewById(R.id.menu_pic);
                holder.name = view.findViewById(R.id.menu_txt);
                holder.redIcon = view.findViewById(R.id.red_icon);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MenuItemHolder) view.getTag();
            }

            final RoomGameInfo game = getItem(position);

            // Games whose id lies in 1..999 load the gameIcon value, and every other game loads
            // the drawableId value.
            Glide.with(context.getApplicationContext()).load(game.gameId>0&&game.gameId<1000 ? game.gameIcon: game.drawableId).into(holder.icon);

                // The flag setting is a comma-separated list of "userId+gameId" tokens; the red
                // dot shows when the list is empty or the game has isNew == 1, and hides only when
                // this user's token for the game is present. Wrapping both sides in commas matches
                // whole tokens: with flags "7+4,7+12", ",7+4,7+12," contains ",7+12," but never
                // ",7+1,".
                if (TextUtils.isEmpty(AppSetting.getInstance().getRoomPlayCenterFlagId())) {
                    holder.redIcon.setVisibility(VISIBLE);
                } else if (game.isNew == 1){
                    holder.redIcon.setVisibility(VISIBLE);
                } else if (("," + AppSetting.getInstance().getRoomPlayCenterFlagId() + ",").contains("," + AppSetting.getInstance().getUserId()+"+"+game.gameId + ",")) {
                    holder.redIcon.setVisibility(GONE);
                } else {
                    holder.redIcon.setVisibility(VISIBLE);
                }

            holder.name.setText(game.gameName);

            // On click, ids 1..999 are saved as the selected game (id 48 also sets the game
            // source), the listener captured at construction is told, and this user's token is
            // appended to the flag list. The red dot is only re-evaluated the next time this cell
            // is bound, because nothing here triggers a rebind.
            view.setOnClickListener(DotOnclickListener.getDotOnclickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (game != null) {
                        if (game.gameId > 0 && game.gameId < 1000) {
                            AppSetting.getInstance().setSelectedGameId(game.gameId);
                            if (game.gameId == 48) {
                                AppSetting.getInstance().setGameSource("335");
                            }
                        }
                        listener.onGameSelected(game);

                        if (TextUtils.isEmpty(AppSetting.getInstance().getRoomPlayCenterFlagId())) {
                            AppSetting.getInstance().setRoomPlayCenterFlagId(AppSetting.getInstance().getUserId()+"+"+game.gameId);
                        } else {
                            AppSetting.getInstance().setRoomPlayCenterFlagId(AppSetting.getInstance().getRoomPlayCenterFlagId() + "," + AppSetting.getInstance().getUserId()+"+"+game.gameId);
                        }
                    }
                }
            }));
            return view;
        }
    }

    /**
     * ViewPager adapter whose pages are grids; type 1 builds MenuAdapter grids from menuList, and
     * any other type builds GameMenuAdapter grids from gameList with listener.
     */
    public static class MenusPagerAdapter extends PagerAdapter {

        public final String tag = "MenusPagerAdapter";
        public int pageCount;
        public Context context;
        public List<RoomMenuController.MenuItem> menuList;
        public int type;
        public List<RoomGameInfo> gameList;
        public GameOverlayCallback listener;

        /**
         * Page views by position; pages are built once and kept here, so release, setMenuList and
         * setGameList can reach every grid that exists.
         */
        public HashMap<Integer,View> views;

        private void putView(int position, View v, HashMap<Integer,View> views) {
            views.put(position,v);
        }


        public MenusPagerAdapter(Context ctx, int type) {
            this.context = ctx;
            this.type = type;
            this.views = new HashMap<>();
        }

        /**
         * Releases the grid adapter of each cached page before clearing the cache; any grid
         * adapter that is not a MenuAdapter is cast to GameMenuAdapter.
         */
        public void release() {
            if (views != null) {
                for (Map.Entry<Integer, View> entry : views.entrySet()) {
                    GridView gv = entry.getValue().findViewById(R.id.pop_more_grid_root);
                    if (gv.getAdapter() != null) {
                        if (gv.getAdapter() instanceof MenuAdapter) {
                            ((MenuAdapter) gv.getAdapter()).release();
                        } else {
                            ((GameMenuAdapter) gv.getAdapter()).release();
                        }
                    }
                }
                views.clear();
            }
            this.pageCount = 0;
            this.context = null;
            if (this.menuList != null) {
                this.menuList = null;
            }
            if (this.gameList != null) {
                this.gameList = null;
            }
        }

        /**
         * getCount returns this value, so the caller must call notifyDataSetChanged afterwards, as
         * updatePageCount does.
         */
        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        @Override
        public int getCount() {
            return this.pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Only logs: the page view stays in the container and in views, so a later instantiateItem
         * for the same position returns it instead of inflating again.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object obj) {
            DebugLogger.debug(tag,"destroyItem:"+position);
        }

        @SuppressLint("InflateParams")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DebugLogger.debug(tag,"instantiateItem:"+position);

            // A cached page is returned as is; it was added to the container on first creation and
            // never removed.
            if(views != null && views.get(position) != null)
            {
                return views.get(position);
            }

            View view = LayoutInflater.from(context).inflate(R.layout.kk_room_pop_more_grid, null);
            GridView grid = view.findViewById(R.id.pop_more_grid_root);
            // The new grid adapter slices whatever list is stored at this moment for this
            // position; later lists reach it only through setMenuList or setGameList.
            grid.setAdapter(type == 1 ? new MenuAdapter(context, menuList, position) : new GameMenuAdapter(context, listener, gameList, position));
            container.addView(view);
            // Records the page in views so it is reused and reached by the list setters and by
            // release.
            EmptyUtil.ifNotEmpty(views, views->putView(position,view,views));
            return view;
        }

        /**
         * Stores the list for pages built later and pushes it into each existing menu grid, and
         * each grid re-slices its own page from the full list.
         */
        public void setMenuList(List<RoomMenuController.MenuItem> menuList) {
            this.menuList = menuList;
            if (views != null) {
                for (Map.Entry<Integer, View> entry : views.entrySet()) {
                    GridView gv = entry.getValue().findViewById(R.id.pop_more_grid_root);
                    if (gv.getAdapter() != null && gv.getAdapter() instanceof MenuAdapter) {
                        ((MenuAdapter)(gv.getAdapter())).updateItems(menuList);
                    }
                }
            }
        }

        /**
         * Same as setMenuList for game grids; a null list keeps the slices the existing grids
         * already hold.
         */
        public void setGameList(List<RoomGameInfo> gameList) {
            this.gameList = gameList;
            if (views != null) {
                for (Map.Entry<Integer, View> entry : views.entrySet()) {
                    GridView gv = entry.getValue().findViewById(R.id.pop_more_grid_root);
                    if (gv.getAdapter() != null && gv.getAdapter() instanceof GameMenuAdapter) {
                        ((GameMenuAdapter)(gv.getAdapter())).updateItems(gameList);
                    }
                }
            }
        }

        public void setListener(GameOverlayCallback listener) {
            this.listener = listener;
        }
    }

    public GameOverlayCallback listener;
    public int menuPage, gamePage;
    public LinearLayout idxLayout;
    public ViewPager menuScroller,gameScroller;
    public List<RoomMenuController.MenuItem> menuList;
    public List<RoomGameInfo> gameList;

    /**
     * 1 selects the menu pager and any other value the game pager; menuPage and gamePage keep a
     * separate current page for each mode.
     */
    public int mode;
    public MenusPagerAdapter menuPagerAdapter,gamePagerAdapter;

    public Context context;
    public VoidCallback reTryCallBack;
    public AnimProgressBar progressBar;

    public VertMorePopScroller(Context context) {
        super(context);
        DebugLogger.debug(tag, "VertMorePopScroller1");
    }

    public VertMorePopScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        DebugLogger.debug(tag, "VertMorePopScroller2");
        this.context = context;
    }

    public VertMorePopScroller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DebugLogger.debug(tag, "VertMorePopScroller3");
        this.context = context;
    }

    /**
     * Adapters are detached from each pager before they are released so neither pager keeps using
     * their grids. menuList is cleared in place while gameList is dropped, and the nulled adapters
     * let the next initAdapters build fresh ones.
     */
    public void reset() {
        if (this.menuScroller != null) {
            menuScroller.setAdapter(null);
            if (this.menuPagerAdapter != null) {
                this.menuPagerAdapter.release();
                this.menuPagerAdapter = null;
            }
            menuScroller.removeAllViews();
        }
        if (this.gameScroller != null) {
            gameScroller.setAdapter(null);
            if (this.gamePagerAdapter != null) {
                this.gamePagerAdapter.release();
                this.gamePagerAdapter = null;
            }
            gameScroller.removeAllViews();
        }
        if (this.menuList != null) {
            this.menuList.clear();
        }
        if (this.gameList != null) {
            this.gameList = null;
        }
        this.menuPage = 0;
        this.gamePage = 0;
        this.mode = 1;
    }

    /**
     * Runs once until reset nulls menuPagerAdapter, and needs onFinishInflate to have found both
     * scrollers. The listener is copied now, and setListener forwards later changes.
     */
    public final void initAdapters() {
        if (menuPagerAdapter != null) return;
        menuPagerAdapter = new MenusPagerAdapter(context, 1);
        gamePagerAdapter = new MenusPagerAdapter(context, 2);
        gamePagerAdapter.setListener(this.listener);
        menuScroller.setAdapter(menuPagerAdapter);
        gameScroller.setAdapter(gamePagerAdapter);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        DebugLogger.debug(tag, "onFinishInflate");
        idxLayout = findViewById(R.id.idx_layout);
        menuScroller = findViewById(R.id.menu_scroller);
        gameScroller = findViewById(R.id.game_scroller);
        progressBar = findViewById(R.id.kk_play_center_progress);
        // Both pagers report the selected page to setPageIndex, which stores it under the current
        // mode rather than under the pager that fired.
        menuScroller.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(menuScroller, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }));
        gameScroller.addOnPageChangeListener(DotXOnPageChangeListener.getDotOnPageChangeListener(gameScroller,new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }));
    }

    private int getCurPagePosition() {
        if (mode == 1) {
            return menuPage;
        } else {
            return gamePage;
        }
    }

    private void setCurPagePosition(int page) {
        if (mode == 1) {
            menuPage = page;
        } else {
            gamePage = page;
        }
    }

    private void selectPage(int selected) {
        setPageIndex(selected);
    }

    /**
     * Builds one indicator dot with 5dp margins on each side, scaled by Global.density; callers
     * set its image.
     */
    private ImageView getIdxLayoutDot(){
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.setMargins((int)(5* Global.density),0,(int)(5*Global.density),0);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    /**
     * Does nothing when the page is unchanged. Dots are swapped only when both indices fall within
     * the dot count, otherwise it just logs, but desIdx is recorded either way. Example: with 3
     * dots, moving from 0 to 2 sets dot 0 to normal and dot 2 to selected.
     */
    public final void setPageIndex(int desIdx) {
        int curIdx = getCurPagePosition();
        if(desIdx == curIdx)
        {
            // not changed
            return;
        }
        int size = idxLayout.getChildCount();
        ImageView imageView1,imageView2;
        if(desIdx < size && curIdx < size) {
            imageView1 = (ImageView) idxLayout.getChildAt(curIdx);
            imageView2 = (ImageView) idxLayout.getChildAt(desIdx);
            imageView1.setImageResource(R.drawable.kk_gift_pop_idx_normal_img);
            imageView2.setImageResource(R.drawable.kk_gift_pop_idx_selected_img);
        } else {
            DebugLogger.info(tag, "idxLayoutSize:" + size);
            DebugLogger.info(tag, "desIdx:" + desIdx);
            DebugLogger.info(tag, "curIdx:" + curIdx);
        }
        setCurPagePosition(desIdx);
    }

    /**
     * A single page hides the dots and returns without changing their number. Otherwise the layout
     * grows or shrinks to pageCount dots and every dot is redrawn. Example: 2 dots and 4 pages add
     * two dots, and 5 dots and 3 pages remove the last two. Zero pages keep the layout visible but
     * leave it with no dots.
     */
    public final void resetIdxLayout(int pageCount){
        int idxCount = idxLayout.getChildCount();
        DebugLogger.debug(tag, "reSetIdxLayout:" + idxCount + "->" + pageCount);
        if(1 == pageCount) {
            idxLayout.setVisibility(View.GONE);
            return;
        }
        idxLayout.setVisibility(View.VISIBLE);

        if(pageCount >= idxCount)
        {
            ImageView imageView;
            for(int i = 0; i < pageCount; i++)
            {
                if (i>=idxCount)
                {
                    imageView = getIdxLayoutDot();
                    idxLayout.addView(imageView);
                }
                else
                {
                    imageView = (ImageView) idxLayout.getChildAt(i);
                }
                if(i == getCurPagePosition())
                {
                    imageView.setImageResource(R.drawable.kk_gift_pop_idx_selected_img);
                }
                else
                {
                    imageView.setImageResource(R.drawable.kk_gift_pop_idx_normal_img);
                }
            }
        }
        else
        {
            for(int i = 0; i < idxCount - pageCount; i++)
            {
                idxLayout.removeViewAt(idxLayout.getChildCount()-1);
            }

            idxCount = idxLayout.getChildCount();
            DebugLogger.debug(tag, "now pageCount = " + idxCount);

            ImageView imageView;
            for(int i = 0; i < idxCount; i++)
            {
                imageView = (ImageView) idxLayout.getChildAt(i);
                if(i == getCurPagePosition())
                {
                    imageView.setImageResource(R.drawable.kk_gift_pop_idx_selected_img);
                }
                else
                {
                    imageView.setImageResource(R.drawable.kk_gift_pop_idx_normal_img);
                }
            }
        }
    }

    /**
     * Rounds size up to whole pages of eight, so 17 items give 2 full pages plus 1 and become 3,
     * 16 give 2, and 0 give 0.
     */
    public final void updatePageCount(int size, boolean reset) {
        PagerAdapter adapter = (mode == 1) ? menuPagerAdapter : gamePagerAdapter;
        if (adapter == null) return;
        int menuSize = size;
        DebugLogger.debug(tag, "menuSize=" + menuSize);
        // 8 items per page
        int pageCount = ((menuSize % 8) == 0) ? (menuSize / 8) : (menuSize / 8 + 1);
        DebugLogger.debug(tag, "pageCount=" + pageCount);
        if (mode == 1) {
            menuPagerAdapter.setPageCount(pageCount);
        } else {
            gamePagerAdapter.setPageCount(pageCount);
        }
        // The adapter is notified before setCurrentItem so the pager already knows the new count
        // when the page is moved.
        adapter.notifyDataSetChanged();

        // A reset, or a stored page beyond the new count, goes back to page 0. Because the page is
        // stored first, the onPageSelected fired by setCurrentItem finds it unchanged and skips
        // the dot swap, and resetIdxLayout then redraws all dots.
        if (reset) {
            setCurPagePosition(0);
        } else if (getCurPagePosition() >= pageCount) {
            setCurPagePosition(0);
        }
        if (mode == 1) {
            menuScroller.setCurrentItem(getCurPagePosition());
        } else {
            gameScroller.setCurrentItem(getCurPagePosition());
        }
        resetIdxLayout(pageCount);
    }

    /**
     * Shows the loading state on the progress bar before the retry callback starts reloading
     * games.
     */
    private void onRetryClicked(VoidCallback callback) {
        progressBar.showLoading();
        callback.invoke();
    }

    /**
     * Retry click handler installed by setGameData; it runs only when reTryCallBack passes the
     * EmptyUtil check.
     */
    private void onRetry(View view) {
        EmptyUtil.ifNotEmpty(reTryCallBack, callback->onRetryClicked(callback));
    }

    /**
     * mode changes even when the views are missing; menuScroller is the only null check before
     * both scrollers and the progress bar are touched, so it depends on onFinishInflate having
     * run.
     */
    public final void switchToGameMode(List<RoomGameInfo> gameInfos) {
        mode = 2;
        if (menuScroller != null) {
            gameScroller.setVisibility(VISIBLE);
            menuScroller.setVisibility(GONE);
            //判断游戏列表是否为空
            progressBar.setVisibility(((null == gameInfos || gameInfos.isEmpty()) ? VISIBLE : GONE));
        }
    }

    public final void switchToMenuMode() {
        mode = 1;
        if (menuScroller != null) {
            menuScroller.setVisibility(VISIBLE);
            gameScroller.setVisibility(GONE);
            progressBar.setVisibility(GONE);
        }
    }

    /**
     * Keeps only enabled items and reuses the same list instance across calls. A null or empty
     * input sets menuList to null, and setMenuList then leaves the existing grid slices unchanged.
     */
    public final void filterMenuList(List<RoomMenuController.MenuItem> originMenuList) {
        if (originMenuList == null || originMenuList.isEmpty()) {
            menuList = null;
            return;
        }
        if (menuList == null) {
            menuList = new ArrayList<>();
        } else {
            menuList.clear();
        }
        for (final RoomMenuController.MenuItem m : originMenuList) {
            if (m.enabled) {
                menuList.add(m);
            }
        }
    }

    /**
     * Order matters: the adapters must exist before the mode switch and the data update, and
     * passing reset true moves back to page 0.
     */
    public void showMenus(List<RoomMenuController.MenuItem> menuList) {
        initAdapters();
        switchToMenuMode();
        setMenuData(menuList, true);
    }


    /**
     * Only acts when leaving game mode; it reuses the stored filtered list and keeps the current
     * page unless it is now out of range.
     */
    public void refreshMenus() {
        if (mode == 1) return;
        switchToMenuMode();
        updatePageCount(menuList == null ? 0 : menuList.size(), false);
    }

    /**
     * Same order as showMenus, for the game pager.
     */
    public void showGames(List<RoomGameInfo> gameInfoList) {
        initAdapters();
        switchToGameMode(gameInfoList);
        setGameData(gameInfoList, true);
    }

    /**
     * Only acts when leaving menu mode; it reuses the stored game list and its page.
     */
    public void refreshGames() {
        if (mode == 2) return;
        switchToGameMode(gameList);
        updatePageCount(gameList == null ? 0 : gameList.size(), false);
    }

    /**
     * The page count is recomputed only while menu mode is active, but the pager adapter always
     * receives the new filtered list.
     */
    public void setMenuData(List<RoomMenuController.MenuItem> menuList, boolean reset) {
        filterMenuList(menuList);
        if (mode == 1) {
            updatePageCount(this.menuList == null ? 0 : this.menuList.size(), reset);
        }
        if (menuPagerAdapter != null) {
            menuPagerAdapter.setMenuList(this.menuList);
        }
    }

    /**
     * In game mode a non-empty list hides the progress bar, while an empty or null list shows the
     * retry state wired to onRetry. The page count is recomputed only in game mode.
     */
    public void setGameData(List<RoomGameInfo> gameInfoList, boolean reset) {
        gameList = gameInfoList;
        if (mode == 2) {
            if (progressBar != null) {
                if (gameList != null && !gameList.isEmpty()) {
                    progressBar.hideAll();
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.showRetry();
                    progressBar.setRetryClickListener(this::onRetry);
                }
            }
            updatePageCount(gameList == null ? 0 : gameList.size(), reset);
        }
        if (gamePagerAdapter != null) {
            gamePagerAdapter.setGameList(this.gameList);
        }
    }

    /**
     * Also forwards the listener to the game pager adapter, which passes it only to grids created
     * after this call.
     */
    public void setListener(GameOverlayCallback listener) {
        this.listener = listener;
        if (gamePagerAdapter != null) {
            gamePagerAdapter.setListener(listener);
        }
    }

    public void setReTryCallBack(VoidCallback reTryCallBack) {
        this.reTryCallBack = reTryCallBack;
    }
}
