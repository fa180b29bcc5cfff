/*
 * Lists currencies from cached preference JSON, sorted by PinyinComparator and grouped under index
 * letters. The side bar jumps to a letter, and the search box narrows the list. initViews first
 * loads the already-added currencies so filledData can flag matching rows. The adapter reports new
 * additions through onAddCurrencyImp. In type 0, onBackPressed writes the added list back to
 * preferences.
 */
package com.pelvobex.fast.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelvobex.fast.R;
import com.pelvobex.fast.adapter.SortAdapter;
import com.pelvobex.fast.bean.ExchangeAddListDataBean;
import com.pelvobex.fast.bean.ExchangeListDataBean;
import com.pelvobex.fast.sharePreference.MySharePreference;
import com.pelvobex.fast.utils.NavigationBarUtil;
import com.pelvobex.fast.utils.notch.NotchUtil;
import com.pelvobex.fast.utils.notch.StatusBarUtil;
import com.pelvobex.fast.utils.notch.i.OnCutoutListener;
import com.pelvobex.fast.view.ClearEditText;
import com.pelvobex.fast.view.PinyinComparator;
import com.pelvobex.fast.view.PinyinUtils;
import com.pelvobex.fast.view.SortModel;
import com.pelvobex.fast.view.TitleItemDecoration;
import com.xp.wavesidebar.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择货币
 */

public class AddCurrencyActivity extends BaseActivity implements SortAdapter.AddCurrencyImp {

    private static final String TAG = "AddCurrencyActivity";

    private RecyclerView mRecyclerView;

    private SortAdapter mAdapter;

    private List<SortModel> mDataList;

    /**
     * Already-added currencies: loaded from preferences in initViews, grown by onAddCurrencyImp
     * and written back in onBackPressed.
     */
    private List<ExchangeAddListDataBean> mAddList = new ArrayList<>();

    private ClearEditText mClearEditText;

    private TitleItemDecoration mDecoration;

    private PinyinComparator mComparator;

    private WaveSideBar mSideBar;

    private LinearLayoutManager manager;

    private TextView mTitle;

    /**
     * Read from the "type" intent extra, defaulting to 0. It picks the title, the side bar
     * visibility and the adapter mode, and decides whether back saves.
     */
    private int mType = 0;//0 添加货币 1 切换货币

    /**
     * Spacer that is shown and sized to the status bar height when the screen has a cutout.
     */
    private LinearLayout ll_notch_add;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_currency);
        //判断是否存在NavigationBar
        if (NavigationBarUtil.hasNavigationBar(this)) {
            NavigationBarUtil.initActivity(findViewById(R.id.ll_add_currency));
        }
        initViews();
    }

    private void initViews() {
        ll_notch_add = (LinearLayout) findViewById(R.id.ll_notch_add);
        NotchUtil.isHasCutout(this, new OnCutoutListener() {
            @Override
            public void isHasCutout(boolean isHasCutout) {
                if (isHasCutout) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏标志
                    NotchUtil.setImmersiveWithNotch(AddCurrencyActivity.this, false, 1);
                    ll_notch_add.setVisibility(View.VISIBLE);
                    int paddingTop = StatusBarUtil.getStatusBarHeight(AddCurrencyActivity.this);
                    // The spacer's height equals the status bar height, so the content below
                    // starts under the status bar.
                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, paddingTop);
                    ll_notch_add.setLayoutParams(layoutParams);
                }
            }
        });
        mType = getIntent().getIntExtra("type", 0);
        mComparator = new PinyinComparator();
        mSideBar = findViewById(R.id.sideBar);
        mSideBar.setOnTouchLetterChangeListener(new WaveSideBar.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // Sections are keyed by the first character of the touched letter, and -1 means no
                // row has it, so nothing scrolls. mAdapter and manager are assigned further down
                // in initViews, before any touch can reach this listener.
                int position = mAdapter.getPositionForSection(letter.charAt(0));
                if (position != -1) {
                    manager.scrollToPositionWithOffset(position, 0);
                }
            }
        });

        //获取已添加货币
        String addData = MySharePreference.getAddExchangeData(this);
        // Any parse failure, such as missing saved data, is printed and leaves mAddList empty or
        // holding only the entries read so far.
        try {
            JSONObject obj = new JSONObject(addData);
            JSONArray arr = obj.getJSONArray("list");
            mAddList.clear();
            for (int i = 0; i < arr.length(); i++) {
                Gson gson = new Gson();
                ExchangeAddListDataBean dataBean = gson.fromJson(arr.getString(i), ExchangeAddListDataBean.class);
                mAddList.add(dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRecyclerView = findViewById(R.id.rv);
        // Must run after mAddList is filled, because filledData marks each row as added by
        // comparing codes against that list.
        mDataList = filledData(MySharePreference.getExchangeLiteData(this));
        Collections.sort(mDataList, mComparator);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // The adapter and TitleItemDecoration share mDataList. Later changes go through
        // clear/addAll on this same list object, never a new one, so both keep seeing the data.
        mAdapter = new SortAdapter(this, mDataList, this, mType);
        mRecyclerView.setAdapter(mAdapter);

        mDecoration = new TitleItemDecoration(this, mDataList);
        mRecyclerView.addItemDecoration(mDecoration);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Keeps the side bar highlight in step with the group title the decoration reports at the
        // top.
        mDecoration.setOnTouchTopStrListener(new TitleItemDecoration.OnTouchTopStrListener() {
            @Override
            public void onStrChange(String str) {
                mSideBar.setSelectedLetters(str);
            }
        });
        mClearEditText = findViewById(R.id.filter_edit);
        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke re-parses the cached list from preferences and filters it again.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //保存点击监听
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the header back button through onBackPressed, so it saves the same way as
                // the system back key.
                AddCurrencyActivity.this.onBackPressed();
            }
        });
        mTitle = findViewById(R.id.tv_vip_title);
        // Type 0 adds currencies and shows the letter side bar; any other type switches currency
        // and hides it.
        if (mType == 0) {
            mTitle.setText("添加货币");
            mSideBar.setVisibility(View.VISIBLE);
        } else {
            mTitle.setText("切换货币");
            mSideBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one SortModel per currency in the cached JSON. If the data is missing its result or
     * list, it returns an empty list.
     */
    private List<SortModel> filledData(String data) {
        List<SortModel> mSortList = new ArrayList<>();
        Gson gson = new Gson();
        // Gson returns null for null or empty input, and the guard below turns that into an empty
        // list.
        ExchangeListDataBean listDataBean = gson.fromJson(data, ExchangeListDataBean.class);
        if (listDataBean != null && listDataBean.getResult() != null && listDataBean.getResult().getList() != null) {
            for (int i = 0; i < listDataBean.getResult().getList().size(); i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(listDataBean.getResult().getList().get(i).getName());
                // Display text is the code, a space, then the name; for example, code "USD" with
                // name "美元" gives "USD 美元".
                sortModel.setNameCode(listDataBean.getResult().getList().get(i).getCode()
                        + " " + listDataBean.getResult().getList().get(i).getName());
                sortModel.setCode(listDataBean.getResult().getList().get(i).getCode());
                //判断code是否在列表中
                sortModel.setAdd(false);
                for (int j = 0; j < mAddList.size(); j++) {
                    if (listDataBean.getResult().getList().get(i).getCode().equals(mAddList.get(j).getCode())) {
                        sortModel.setAdd(true);
                    }
                }
                String pinyin = PinyinUtils.getPingYin(listDataBean.getResult().getList().get(i).getCode());
                // The index letter comes from the first character of the code's pinyin,
                // upper-cased. If getPingYin returns "usd", the letter is "U"; any result that is
                // not A–Z falls under "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    sortModel.setLetters(sortString.toUpperCase());
                } else {
                    sortModel.setLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    /**
     * Empty input rebuilds the full list from preferences. Otherwise, rows of that full list are
     * kept when the code or name contains the text, or when their first-spell string
     * starts with it as typed, in lower case or in upper case.
     */
    private void filterData(String filterStr) {
        List<SortModel> filterDataList = new ArrayList<SortModel>();
        if (TextUtils.isEmpty(filterStr)) {
            // Rebuilding reapplies the added flags from the current mAddList, so rows added during
            // this visit show as added after the search is cleared.
            filterDataList = filledData(MySharePreference.getExchangeLiteData(this));
        } else {
            filterDataList.clear();
            for (SortModel sortModel : filledData(MySharePreference.getExchangeLiteData(this))) {
                String name = sortModel.getName();
                String code = sortModel.getCode();
                // The contains checks are case-sensitive: "US" finds "USD" through indexOf, while
                // "us" can only match through the name or the first-spell variants.
                if (code.indexOf(filterStr) != -1 ||
                        PinyinUtils.getFirstSpell(code).startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(code).toLowerCase().startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(code).toUpperCase().startsWith(filterStr)
                        || name.indexOf(filterStr) != -1 ||
                        PinyinUtils.getFirstSpell(name).startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toLowerCase().startsWith(filterStr)
                        || PinyinUtils.getFirstSpell(name).toUpperCase().startsWith(filterStr)) {
                    filterDataList.add(sortModel);
                }
            }
        }
        // Re-sorted and copied into mDataList in place, so the shared adapter and decoration pick
        // up the result.
        Collections.sort(filterDataList, mComparator);
        mDataList.clear();
        mDataList.addAll(filterDataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends without a duplicate check, so a code reported twice is saved twice.
     */
    @Override
    public void onAddCurrencyImp(ExchangeAddListDataBean bean) {
        mAddList.add(bean);
    }

    /**
     * Only type 0 saves. One entry USD/美元 is written as {'list':[{'name':'美元','code':'USD'},]},
     * with a comma after every entry, and an empty list is written as {'list':[]}. initViews reads
     * this string back with JSONObject.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mType == 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("{'list':[");
            for (int i = 0; i < mAddList.size(); i++) {
                builder.append("{'name':'" + mAddList.get(i).getName() + "',");
                builder.append("'code':'" + mAddList.get(i).getCode() + "'},");
            }
            builder.append("]}");
            MySharePreference.setAddExchangeData(this, builder.toString());
        }
    }
}
