/*
 * Implements a search screen widget: a text box with delete and back buttons, a FlowLayout of
 * history tags, a hot-goods list, and a result RecyclerView or empty view. The constructors
 * inflate the layout and wire the listeners through initViews, so every view field is set before
 * any public method runs. Typing goes through SearchTextWatcher, which debounces by reposting
 * searchRunnable; that runnable ends in searchWithCallback, which calls the bound SearchListener.
 * Tag taps, the delete button and submitSearch all reach the same path by changing the box text.
 * historyList keeps the shown tags so the fold and expand icons can rebuild the FlowLayout from
 * it.
 */
package com.galmeto.module_product.view.searchbox.library.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.commonbase.respnose.CommonSetting;
import com.galmeto.module_product.R;
import com.galmeto.module_product.api.response.bean.SearchHotBean;
import com.galmeto.module_product.api.response.bean.SearchResultBean;
import com.galmeto.module_product.ui.search.adapterr.SearchResultAdapter;
import com.tendcloud.dot.DotOnItemClickListener;
import com.tendcloud.dot.DotOnclickListener;

import app.product.search.adapter.SearchHotAdapter;
import app.common.product.ui.search.layout.listener.SearchListener;
import app.res.AppUtils;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SearchLayout extends RelativeLayout {

    public Context context;
    public RelativeLayout rootView;
    public EditText searchEditText;
    public TextView backButton;
    public ImageView deleteButton;
    public RelativeLayout emptyLayout;
    public RecyclerView resultRecyclerView;
    public LinearLayout searchHintLayout;
    public RelativeLayout historyTitleLayout;
    public ImageView hotTitleView;
    public SelfSearchListView historyListView;
    public FlowLayout flowLayout;
    // 历史清空按钮
    public ImageView clearHistoryButton;
    public SearchHotAdapter historyAdapter;
    /**
     * Same list instance is handed to each SearchHotAdapter, and the item-click handler indexes it
     * by list position, so it must stay in step with the adapter's rows.
     */
    public List<SearchHotBean.DataBean.HotGoodsListBean> hotGoodsList = new ArrayList<>();
    /**
     * Copy of the tags last passed to showHistory, at most 10; the expand and collapse icons
     * rebuild the FlowLayout from it rather than from the caller's list.
     */
    public ArrayList<String> historyList = new ArrayList<String>();

    /**
     * Still null when initViews applies it as the box hint, so the hint stays empty until
     * setSearchHint or the delete button sets one.
     */
    public String hintText;
    /**
     * Defaults only; initViews replaces both with string resources before any view is built.
     */
    public String cancelText = "取消";
    public String searchText = "搜索";
    /**
     * Debounce delay in ms for the live search posted by the text watcher. The watcher resets it
     * to 500 after every change, so a 0 set by a tag tap lasts for one change only.
     */
    public long delayMillis = 500;
    /**
     * History cap used by the trimming in submitSearch, setEditText and searchWithCallback.
     */
    public int maxHistorySize = 15;

    /**
     * Created during construction, so it posts to the looper of the thread that builds the view.
     */
    public Handler handler = new Handler();
    public SearchListener searchListener;

    public SearchTextWatcher textWatcher = new SearchTextWatcher();

    public SearchLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public SearchLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public SearchLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**********  获取输入框内容 **********/
    public String getEditContent() {
        return searchEditText.getText().toString().trim();
    }

    public void getFoucs() {
        searchEditText.requestFocus();
    }

    /**********  搜索历史数据初始化 **********/
    public void showHistory(@Nullable List<String> data, int levelMax) {
        // A null or empty list hides the history title; the tags below are still cleared.
        if (null == data || data.size() == 0) {
            historyTitleLayout.setVisibility(View.GONE);
        } else {
            historyTitleLayout.setVisibility(View.VISIBLE);
        }

        // Only the first 10 entries are shown and stored; subList is a view of the caller's list,
        // which historyList.addAll then copies.
        if (null != data && data.size() > 10) {
            data = data.subList(0, 10);
        }
        flowLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        if (data != null) {
            historyList.clear();
            historyList.addAll(data);
            // The FlowLayout reports maxItem through this callback, and the handler trims the tags
            // to free the last slot for an expand icon.
            flowLayout.setOnFlodCallBack(new FlowLayout.OnFoldCallBack() {

                @Override
                    public void onFold(final int maxItem) {
                        // Keeps maxItem - 1 tags. Example: 12 children and maxItem 8 give
                        // removeViews(7, 5), which removes indices 7 to 11 and leaves 7 tags; the
                        // icon is then appended as the eighth child.
                        if (flowLayout.getChildCount() > maxItem && maxItem >= 1) {
                            flowLayout.removeViews(maxItem - 1, flowLayout.getChildCount() - maxItem + 1);
                        }
                        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.flod_item, flowLayout, false);
                        // Expand rebuilds every tag from historyList in show-all mode, each with a
                        // fresh random background level, and ends with a collapse icon that uses
                        // the fold-up drawable.
                        imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                flowLayout.removeAllViews();
                                flowLayout.setShowAll(true);
                                for (int i = 0; i < historyList.size(); i++) {
                                    final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.suosou_item, flowLayout, false);
                                    textView.setText(historyList.get(i));
                                    textView.setOnClickListener(DotOnclickListener.getDotOnclickListener(itemClickListener));
                                    textView.getBackground().setLevel(randomInRange(1, levelMax));
                                    flowLayout.addView(textView);
                                }
                                ImageView iv = (ImageView) LayoutInflater.from(context).inflate(R.layout.flod_item, flowLayout, false);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                params.width = AppUtils.dpToPx(30.0F);
                                params.height = AppUtils.dpToPx(30.0F);
                                params.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);
                                iv.setImageResource(R.drawable.product_search_history_flod_up);
                                iv.setLayoutParams(params);
                                // Collapse rebuilds the tags with show-all off and adds no icon;
                                // in this class the expand icon is added only inside onFold.
                                iv.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        flowLayout.removeAllViews();
                                        flowLayout.setShowAll(false);
                                        for (int i = 0; i < historyList.size(); i++) {
                                            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.suosou_item, flowLayout, false);
                                            textView.setText(historyList.get(i));
                                            textView.setOnClickListener(DotOnclickListener.getDotOnclickListener(itemClickListener));
                                            textView.getBackground().setLevel(randomInRange(1, levelMax));
                                            flowLayout.addView(textView);
                                        }
                                    }
                                }));
                                flowLayout.addView(iv);
                            }
                        }));
                        flowLayout.addView(imageView);
                        // Params are set after addView; the 30dp square with a 10dp left margin
                        // matches the icons built in the expand and show-all paths.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.width = AppUtils.dpToPx(30.0F);
                        params.height = AppUtils.dpToPx(30.0F);
                        params.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);
                        imageView.setLayoutParams(params);
                    }
                });
            for (int i = 0; i < data.size(); i++) {
                final TextView textView = (TextView) inflater.inflate(R.layout.suosou_item, flowLayout, false);
                textView.setText(data.get(i));
                textView.setOnClickListener(DotOnclickListener.getDotOnclickListener(itemClickListener));
                // The background drawable gets a random level from 1 to levelMax. levelMax must be
                // at least 1 because Random.nextInt rejects a bound below 1.
                textView.getBackground().setLevel(randomInRange(1, levelMax));
                flowLayout.addView(textView);
            }

            // If the layout is still in show-all mode from an earlier expand, the new data is
            // shown in full and gets the collapse icon at the end.
            if (flowLayout.isShowAll() && data.size() > 0) {
                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.flod_item, flowLayout, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                params.width = AppUtils.dpToPx(30.0F);
                params.height = AppUtils.dpToPx(30.0F);
                params.setMargins(AppUtils.dpToPx(10.0F), 0, 0, 0);
                imageView.setImageResource(R.drawable.product_search_history_flod_up);
                imageView.setLayoutParams(params);
                imageView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        flowLayout.removeAllViews();
                        flowLayout.setShowAll(false);
                        for (int i = 0; i < historyList.size(); i++) {
                            final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.suosou_item, flowLayout, false);
                            textView.setText(historyList.get(i));
                            textView.setOnClickListener(DotOnclickListener.getDotOnclickListener(itemClickListener));
                            textView.getBackground().setLevel(randomInRange(1, levelMax));
                            flowLayout.addView(textView);
                        }
                    }
                }));
                flowLayout.addView(imageView);
            }
        }
    }

    //随机返回可取值范围内的一个数
    public int randomInRange(int min, int max) {
        Random random = new Random();
        // With min 1, as every caller here passes, nextInt(max) gives 0 to max-1. The modulo by
        // max leaves that unchanged, and adding 1 yields 1 to max; for example, max 4 gives 1, 2,
        // 3 or 4.
        return ((random.nextInt(max)) % (max - min + 1) + min);
    }

    public void showHotGoods(@Nullable List<SearchHotBean.DataBean.HotGoodsListBean> data, String img) {
        if (null == data || data.size() == 0) {
            hotTitleView.setVisibility(View.GONE);
        } else {
            hotTitleView.setVisibility(View.VISIBLE);
        }
        // The list is cleared and refilled in place rather than replaced, and a new adapter is
        // then bound to it.
        hotGoodsList.clear();
        if (data != null) {
            hotGoodsList.addAll(data);
        }
        // 初始化数据
        historyAdapter = new SearchHotAdapter(context, hotGoodsList, img);
        // 绑定适配器
        historyListView.setAdapter(historyAdapter);
    }

    public void setAdapter(SearchResultAdapter resultAdapter) {
        resultRecyclerView.setAdapter(resultAdapter);
    }


    public void showEmptyState() {
        emptyLayout.setVisibility(View.VISIBLE);
        searchHintLayout.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.GONE);
    }

    public void setSearchResult(SearchResultBean data) {
        emptyLayout.setVisibility(View.GONE);
        // Null means no search yet and shows the hint panel; any non-null result shows the
        // RecyclerView. The data itself is not read here, because the rows come from the adapter
        // passed to setAdapter.
        if (data == null) {
            // 展示未搜索状态
            searchHintLayout.setVisibility(View.VISIBLE);
            resultRecyclerView.setVisibility(View.GONE);
        } else {
            // 展示搜索结果
            searchHintLayout.setVisibility(View.GONE);
            resultRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    /***** 初始化Layout                    *****/
    // 1. 初始化关键信息
    // 2. 初始化界面及其变量
    // 3. 初始化控件事件
    public final void initViews() {
        // Resource strings replace the field defaults before the watcher can write cancelText to
        // the back button.
        cancelText = getResources().getString(R.string.product_search_cancel);
        searchText = getResources().getString(R.string.product_search_verify);

        // Inflated with no parent, so the root's XML layout_ attributes are dropped and addView
        // gives it default params.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.msearchlayout, null);
        addView(rootView);
        historyTitleLayout = rootView.findViewById(R.id.layout_history_title);
        hotTitleView = rootView.findViewById(R.id.tv_hot_title);
        resultRecyclerView = rootView.findViewById(R.id.recyclerView_result);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        searchHintLayout = rootView.findViewById(R.id.layout_search);
        deleteButton = rootView.findViewById(R.id.ib_searchtext_delete);

        searchEditText = rootView.findViewById(R.id.et_searchtext_search);
        searchEditText.setHint(hintText);
        searchEditText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_CAP_CHARACTERS | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        backButton = rootView.findViewById(R.id.buttonback);

        clearHistoryButton = rootView.findViewById(R.id.tvclearolddata);

        historyListView = rootView.findViewById(R.id.gridviewolddata);


        /* 设置点击ListView item背景色透明 */
        historyListView.setSelector(new ColorDrawable(0));
        flowLayout = rootView.findViewById(R.id.id_flowlayouthot);
        // Must run last, because initListeners dereferences every view found above and creates
        // itemClickListener, which showHistory uses.
        initListeners();
    }

    /***** 初始化Listerner(即绑定事件)     *****/
    public final void initListeners() {

        deleteButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this button, restores the
                // cancel label and shows the no-search panel; the hint is then reset from the
                // shared placeholder setting.
                searchEditText.setText("");
                searchEditText.requestFocus();
                AppUtils.toggleSoftInput(context, searchEditText, true);
                searchEditText.setHint(CommonSetting.getInstance().getPlaceholder());
            }
        }));


        searchEditText.addTextChangedListener(textWatcher);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME search action or a hardware Enter key; the null check is needed
                // because IME actions can arrive without a KeyEvent.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    AppUtils.toggleSoftInput(context, searchEditText, false);
                    // Only an empty box submits, and it uses the visible hint as the keyword,
                    // since typed text is searched by the watcher's posted runnable. True is
                    // returned in every case, so the action is always consumed.
                    if (TextUtils.isEmpty(searchEditText.getText().toString().trim()) ){
                        String hint = searchEditText.getHint().toString().trim();
                        submitSearch(hint);
                    }else {
                        return true;
                    }
                }

                return true;
            }
        });

        backButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String editContent = searchEditText.getText().toString().trim();
                if (searchListener != null) {
                    searchListener.onBack();
                }
            }
        }));

        clearHistoryButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Does nothing unless a listener is bound. Otherwise it empties historyList and
                // the tags, turns show-all off so a later showHistory starts folded, asks the
                // listener to clear its history and hides the title.
                if (searchListener != null) {
                    historyList.clear();
                    flowLayout.setShowAll(false);
                    flowLayout.removeAllViews();
                    searchListener.onClearHistory();
                    historyTitleLayout.setVisibility(GONE);
                }
            }
        }));

        // Shared by every history tag. Setting delayMillis to 0 before setEditText makes the
        // resulting text change post searchRunnable at once. If the tag equals the current text,
        // setText is skipped, no change fires, and the 0 stays until the next edit.
        itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String editContent = ((TextView) view).getText().toString();
                delayMillis = 0;
                setEditText(editContent);

            }
        };

        historyListView.setOnItemClickListener(DotOnItemClickListener.getDotOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation to the product detail route runs only when a listener is bound, and
                // position indexes hotGoodsList directly.
                if (searchListener != null) {
                    ARouter.getInstance().build("/product/ProductDetailsActivity")
                            .withLong("goodsId", hotGoodsList.get(position).getGoodsId())
                            .navigation(context);
                }
            }
        }));
    }

    /**
     * Assigned in initListeners, so it is null until construction finishes.
     */
    public View.OnClickListener itemClickListener;

    /***** 提交搜索结果, 统一调用           *****/
    // 1. 外部界面设置监听后可以及时获得搜索结果
    // 2. 处理搜索历史更新
    public final void submitSearch(String editContent) {
        // Both a bound listener and a non-empty keyword are required; otherwise the call does
        // nothing.
        if (searchListener != null && !editContent.equals("")) {
            // A keyword that is not already first in a full list drops the last entry. Example
            // with the cap of 15: 15 entries and a new keyword leave 14.
            if (historyList.size() <= 0 || !historyList.get(0).equals(editContent)) {
                if (historyList.size() == maxHistorySize && historyList.size() > 0) {
                    historyList.remove(historyList.size() - 1);
                }
            }
            // setText also fires the watcher, so besides onKeywordClick the listener gets onSearch
            // once the debounce delay passes. The cursor is then hidden and the selection placed
            // at the end.
            searchEditText.setText(editContent);
            searchListener.onKeywordClick(editContent);
            searchEditText.setCursorVisible(false);
            searchEditText.setSelection(searchEditText.getText().toString().length());
        }
    }

    /***** 设置监听方法                     *****/
    public final void bindListener(SearchListener listener) {
        this.searchListener = listener;
    }

    /***** 设置搜索框内容        *****/
    public final void setEditText(String editContent) {
        if (searchListener != null && !editContent.equals("")) {
            if (historyList.size() <= 0 || !historyList.get(0).equals(editContent)) {
                if (historyList.size() == maxHistorySize && historyList.size() > 0) {
                    historyList.remove(historyList.size() - 1);
                }
            }
            // An identical setText is skipped so the debounce is not restarted. A changed text
            // fires the watcher, whose runnable later calls searchWithCallback, so no listener
            // method is called here directly.
            if (!editContent.equals(searchEditText.getText().toString())) {
                searchEditText.setText(editContent);
            }
            searchEditText.setCursorVisible(true);
            searchEditText.setSelection(searchEditText.getText().toString().length());
        }
    }


    /**
     * Target of searchRunnable. It gets the untrimmed box text, so an empty box reaches no
     * listener but text of only spaces does.
     */
    public final void searchWithCallback(String editContent) {
        if (searchListener != null && !editContent.equals("")) {
            if (historyList.size() <= 0 || !historyList.get(0).equals(editContent)) {
                if (historyList.size() == maxHistorySize && historyList.size() > 0) {
                    historyList.remove(historyList.size() - 1);
                }
            }

            // Normally equal when called from the runnable, so setText is skipped and the watcher
            // is not triggered again.
            if (!editContent.equals(searchEditText.getText().toString())) {
                searchEditText.setText(editContent);
            }

            searchListener.onSearch(editContent);

            searchEditText.setCursorVisible(true);
            searchEditText.setSelection(searchEditText.getText().toString().length());
        }

    }

    /**
     * Reads the box when it runs, so a burst of edits searches only the final text.
     */
    public Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            searchWithCallback(searchEditText.getText().toString());
        }
    };

    /***** 检测输入框内容变化               *****/
    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Runs before each change, so the cursor is shown and moved to the end of the old
            // text.
            searchEditText.setCursorVisible(true);
            searchEditText.setSelection(searchEditText.getText().toString().length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text returns the box to idle: search action, no delete button, the cancel
            // label, and the no-search panel through setSearchResult(null).
            if (s.length() > 0) {
                deleteButton.setVisibility(VISIBLE);
            } else {
                searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                deleteButton.setVisibility(GONE);
                backButton.setText(cancelText);
                setSearchResult(null);
            }
            // Removing the pending runnable before reposting means typing "a" then "b" within 500
            // ms produces one search for "ab".
            handler.removeCallbacks(searchRunnable);
            handler.postDelayed(searchRunnable, delayMillis);
            delayMillis = 500;
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /***** 设置搜索框Hint                  *****/
    public void setSearchHint(String sHint) {
        // Single-line mode is set together with the search action because a multi-line box shows a
        // newline key instead of the IME action.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setSingleLine();
        searchEditText.setHint(sHint);
    }

    /***** 设置搜索监听                  *****/
    public void setSearchListener(SearchListener listener) {
        bindListener(listener);
    }

}
