/*
 * Hosts the app's three-tab home screen, keeps the currently selected second-level KeMu in sync
 * across the tab fragments, and handles login and question-bank updates at startup. initData runs
 * the setup in a fixed order. It builds the pager and tabs, then picks a login path, then loads
 * the default first- and second-level KeMu from the local SQLite database, then creates the KeMu
 * popup helper, and last asks the server whether a newer question bank exists. The chosen KeMu
 * lives in secondKeMuList and currentSecondKeMu. The database query callbacks, the popup helper
 * and the two ChooseKeMuActivity result launchers all write these fields, and every change reaches
 * the fragments through setKeMuChanged. A question-bank update downloads a zip on a worker thread,
 * reports progress through a main-thread Handler, unzips into the databases directory and restarts
 * the process.
 */
package com.syrovik.question.zhucejianzhushiyiji.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.syrovik.question.zhucejianzhushiyiji.QuestionBankApplication;
import com.syrovik.question.zhucejianzhushiyiji.R;
import com.syrovik.question.zhucejianzhushiyiji.database.question.DatabaseUtils;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.AppDataBaseDao;
import com.syrovik.question.zhucejianzhushiyiji.database.question.room.dao.KeMuDataBaseDao;
import com.syrovik.question.zhucejianzhushiyiji.databinding.ActivityMainBinding;
import com.syrovik.question.zhucejianzhushiyiji.entity.KeMuBean;
import com.syrovik.question.zhucejianzhushiyiji.network.CommonNetworkRequestUtils;
import com.syrovik.question.zhucejianzhushiyiji.network.NetworkRequestUtils;
import com.syrovik.question.zhucejianzhushiyiji.network.api.APIService;
import com.syrovik.question.zhucejianzhushiyiji.network.base.BaseObserver;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.CommonBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.UserBean;
import com.syrovik.question.zhucejianzhushiyiji.network.entity.base.BaseBean;
import com.syrovik.question.zhucejianzhushiyiji.network.exception.HandleHttpException;
import com.syrovik.question.zhucejianzhushiyiji.utils.AndroidUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.ChannelUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.DownloadUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.LogUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.PreferenceUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.ResourceUtils;
import com.syrovik.question.zhucejianzhushiyiji.utils.ToastUtilsKt;
import com.syrovik.question.zhucejianzhushiyiji.utils.ZipUtils;
import com.syrovik.question.zhucejianzhushiyiji.view.adapter.HomeTabPagerAdapter;
import com.syrovik.question.zhucejianzhushiyiji.view.base.BaseActivity;
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabHomePageFragment;
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabMyFragment;
import com.syrovik.question.zhucejianzhushiyiji.view.fragment.TabStudyFragment;
import com.syrovik.question.zhucejianzhushiyiji.view.helper.ChooseKeMuHelper;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Main activity whose view binding is supplied by setLayoutViewBinding and whose setup runs from
 * initData, both called by BaseActivity.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    /**
     * Titles, unselected icons and selected icons are parallel arrays indexed by tab position.
     * Their order must match the fragment order in initViewPager, because a tab index also selects
     * the pager page.
     */
    private static final String[] tabTitles = new String[]{"首页", "学习", "我的"};
    private static final int[] tabUnselectedIcons = new int[]{R.mipmap.tab_main_home_default, R.mipmap.tab_main_study_default, R.mipmap.tab_main_my_default};
    private static final int[] tabSelectedIcons = new int[]{R.mipmap.tab_main_home_selected, R.mipmap.tab_main_study_selected, R.mipmap.tab_main_my_selected};

    /**
     * Set in setLayoutViewBinding and reused by initTab to inflate the tab views, so initTab
     * relies on the binding having been created first.
     */
    private LayoutInflater layoutInflater;

    /**
     * Opened in initDefaultKeMu and read later by getSecondCategoryKeMu and by the update-check
     * callback. Both need initDefaultKeMu to have run before them.
     */
    private SQLiteDatabase database;

    /**
     * Created in initKeMuHelper. The result launchers call resetPopupSelectedIndex on it whenever
     * the list it shows is replaced.
     */
    private ChooseKeMuHelper keMuHelper;
    /**
     * Code of the first-level KeMu whose second-level entries are loaded. It comes from
     * preferences, from the first database row, or from the switch result, and it is passed back
     * to ChooseKeMuActivity.
     */
    private String defaultFirstKeMuTypeCode;
    /**
     * Final, and only ever changed in place with clear/add. getSecondKeMuList therefore hands
     * callers the same live list that the popup and the choose screen use.
     */
    private final ArrayList<KeMuBean> secondKeMuList = new ArrayList<>();
    /**
     * The KeMu that the fragments were last told about; fragments that missed the notification can
     * read it through getCurrentSecondKeMu.
     */
    private KeMuBean currentSecondKeMu;

    /**
     * These three fields hold the tab fragments themselves as listeners. setKeMuChanged casts them
     * back to their fragment classes to check whether a view exists.
     */
    private IKeMuChangedListener tabHomePageChangeLister;
    private IKeMuChangedListener tabStudyChangeLister;
    private IKeMuChangedListener tabMyChangeLister;

    /**
     * Implemented by the tab fragments so the activity can push a new second-level KeMu to each of
     * them.
     */
    public interface IKeMuChangedListener {

        void onSecondKeMuChanged(KeMuBean secondKeMu);
    }

    /**
     * Registered as a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires. It handles the screen opened from selectedMoreSecondKeMu.
     */
    private final ActivityResultLauncher<Intent> startChooseKeMuActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled result, missing data or an empty list leaves every field
                    // unchanged.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            ArrayList<KeMuBean> selectedKeMuList = (ArrayList<KeMuBean>) data.getSerializableExtra("selectedKeMuList");
                            if (selectedKeMuList != null && selectedKeMuList.size() > 0) {
                                // Replaces the list contents rather than the list object, so
                                // references obtained through getSecondKeMuList stay valid.
                                secondKeMuList.clear();
                                secondKeMuList.addAll(selectedKeMuList);
                                keMuHelper.resetPopupSelectedIndex();
                                // A saved default type code overrides the user's pick. A bean is
                                // built from only the saved code and name, and it may not be in
                                // the new list. Otherwise the first selected entry becomes
                                // current.
                                if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getDefaultTypeCode())) {
                                    KeMuBean defaultKeMu=new KeMuBean();
                                    defaultKeMu.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
                                    defaultKeMu.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
                                    currentSecondKeMu=defaultKeMu;
                                    setKeMuChanged(defaultKeMu);
                                } else {
                                    currentSecondKeMu = selectedKeMuList.get(0);
                                    setKeMuChanged(selectedKeMuList.get(0));
                                }
                            }
                        }
                    }
                }
            }
    );

    /**
     * Handles the screen opened from switchFirstKeMu, which also returns the first-level code the
     * user picked.
     */
    private final ActivityResultLauncher<Intent> startSwitchKeMuActivity = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        ArrayList<KeMuBean> selectedKeMuList = (ArrayList<KeMuBean>) data.getSerializableExtra("selectedKeMuList");
                        String firstTypeCode = data.getStringExtra("firstTypeCode");
                        // A missing firstTypeCode is stored as an empty string. This happens even
                        // when the list is empty, and an empty code later makes
                        // getSecondCategoryKeMu skip its query.
                        defaultFirstKeMuTypeCode = firstTypeCode != null ? firstTypeCode : "";
                        PreferenceUtils.getInstance().setDefaultFirstTypeCode(defaultFirstKeMuTypeCode);
                        if (selectedKeMuList != null && selectedKeMuList.size() > 0) {
                            secondKeMuList.clear();
                            secondKeMuList.addAll(selectedKeMuList);
                            // From here on the steps match the other launcher: the list is
                            // replaced, the popup index reset, and the saved default KeMu chosen
                            // over the first selected entry.
                            keMuHelper.resetPopupSelectedIndex();
                            if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getDefaultTypeCode())) {
                                KeMuBean defaultKeMu=new KeMuBean();
                                defaultKeMu.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
                                defaultKeMu.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
                                currentSecondKeMu=defaultKeMu;
                                setKeMuChanged(defaultKeMu);
                            } else {
                                currentSecondKeMu = selectedKeMuList.get(0);
                                setKeMuChanged(selectedKeMuList.get(0));
                            }
                        }
                    }
                }
            }
    );


    /**
     * Captures the inflater as a side effect so that initTab can inflate tab views with the same
     * instance.
     */
    @Override
    public ActivityMainBinding setLayoutViewBinding() {
        layoutInflater = LayoutInflater.from(this);
        return ActivityMainBinding.inflate(layoutInflater);
    }

    /**
     * The order matters. The pager must exist before the tabs, because selecting a tab moves the
     * pager. The listener fields must be set before any KeMu callback calls setKeMuChanged.
     * initDefaultKeMu must assign database before the update-check response reads it.
     */
    @Override
    public void initData() {
        initViewPager();
        initTab();
        handleLogin();
        initDefaultKeMu();
        initKeMuHelper();
        checkUpdateQuestionBank();
    }

    /**
     * Refreshes the VIP flag and expiry for a user who already has a stored id. The success path
     * reads data.getData() without a null check.
     */
    private void loadUserInfo() {
        NetworkRequestUtils.getInstance().getService(APIService.class)
                .findById()
                .compose(NetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(BaseBean<UserBean> data) {
                        PreferenceUtils.getInstance().setVip(data.getData().isVip());
                        PreferenceUtils.getInstance().setVipDueDateStr(data.getData().getVipDueDateStr());
                    }

                    @Override
                    public void onFail(HandleHttpException.ResponseException e) {
                        // 网络错误、超时：登录仍有效，不清除
                        if (e.code == HandleHttpException.NETWORK_ERROR || e.code == HandleHttpException.TIMEOUT_ERROR) {
                            return;
                        }
                        // Every failure code other than the two network cases wipes the stored
                        // session fields and login flag, so the user is treated as logged out from
                        // then on.
                        LogUtils.logInfo("*********clear**************");
                        PreferenceUtils.getInstance().setLoginUserId("");
                        PreferenceUtils.getInstance().setLoginToken("");
                        PreferenceUtils.getInstance().setVip(false);
                        PreferenceUtils.getInstance().setVipDueDateStr("");
                        PreferenceUtils.getInstance().setLogin(false);
                        PreferenceUtils.getInstance().setUserName("");
                    }
                }));
    }

    /**
     * Loads the first-level KeMu list and settles defaultFirstKeMuTypeCode, preferring the saved
     * code and falling back to the first row. It then chains into getSecondCategoryKeMu. Nothing
     * happens if the database could not be opened or has no rows.
     */
    private void initDefaultKeMu() {
        database = DatabaseUtils.getInstance().getDatabase(this);
        if (database != null) {
            // Observable.just takes an already computed value, so the query runs on the calling
            // thread. Only the delivery of its result goes through the scheduler transform.
            Observable.just(KeMuDataBaseDao.getInstance().queryKeMuFirstCategory(database))
                    .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<List<KeMuBean>>() {
                        @Override
                        public void onSuccess(List<KeMuBean> data) {
                            if (data != null && data.size() > 0) {
                                if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getDefaultFirstTypeCode())) {
                                    defaultFirstKeMuTypeCode = PreferenceUtils.getInstance().getDefaultFirstTypeCode();
                                } else {
                                    defaultFirstKeMuTypeCode = data.get(0).getTypeCode();
                                }

                                // Provisional: the first first-level row is cached as current only
                                // until getSecondCategoryKeMu replaces it with a second-level
                                // entry.
                                currentSecondKeMu = data.get(0);
                                PreferenceUtils.getInstance().setCacheKeMuCode(currentSecondKeMu.getTypeCode());
                                getSecondCategoryKeMu();
                            }
                        }

                        @Override
                        public void onFail(HandleHttpException.ResponseException e) {

                        }
                    }));
        }
    }

    /**
     * Queries the second-level KeMu under defaultFirstKeMuTypeCode. Only the first returned row is
     * kept in secondKeMuList. For example, if the query returns three rows, the list ends up
     * holding just the first of them.
     */
    private void getSecondCategoryKeMu() {
        if (!TextUtils.isEmpty(defaultFirstKeMuTypeCode)) {
            Observable.just(KeMuDataBaseDao.getInstance().queryKeMuSecondCategory(database, defaultFirstKeMuTypeCode))
                    .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<List<KeMuBean>>() {
                        @Override
                        public void onSuccess(List<KeMuBean> data) {
                            if (data != null && data.size() > 0) {
                                secondKeMuList.clear();
                                secondKeMuList.add(data.get(0));
                                // The saved default KeMu becomes current when present, even though
                                // it is not added to the list here; showKeMuPopup adds it later.
                                // In both branches the current code is written to the cache
                                // preference.
                                if (!TextUtils.isEmpty(PreferenceUtils.getInstance().getDefaultTypeCode())) {
                                    KeMuBean defaultKeMu=new KeMuBean();
                                    defaultKeMu.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
                                    defaultKeMu.setTypeDesc(PreferenceUtils.getInstance().getDefaultTypeName());
                                    currentSecondKeMu=defaultKeMu;
                                    setKeMuChanged(defaultKeMu);
                                    PreferenceUtils.getInstance().setCacheKeMuCode(currentSecondKeMu.getTypeCode());
                                }else {
                                    currentSecondKeMu = data.get(0);
                                    setKeMuChanged(data.get(0));
                                    PreferenceUtils.getInstance().setCacheKeMuCode(currentSecondKeMu.getTypeCode());
                                }
                            }
                        }

                        @Override
                        public void onFail(HandleHttpException.ResponseException e) {

                        }
                    }));
        }
    }

    /**
     * Subclasses the helper inline so that its three popup actions act on this activity's fields
     * and launchers.
     */
    private void initKeMuHelper() {
        keMuHelper = new ChooseKeMuHelper(this) {
            @Override
            public void switchFirstKeMu() {
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                // No extras are sent, so the choose screen opens without a preselected first
                // level. The switch launcher reads the first level it returns.
                startSwitchKeMuActivity.launch(intent);
            }

            @Override
            public void selectedMoreSecondKeMu() {
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                // Sends the current first-level code and the live list so the choose screen can
                // show the existing selection. ArrayList is Serializable, which is what lets it
                // travel as an extra.
                intent.putExtra("firstTypeCode", defaultFirstKeMuTypeCode);
                intent.putExtra("selectedKeMuList", secondKeMuList);
                startChooseKeMuActivity.launch(intent);
            }

            @Override
            public void switchSecondKeMuSelected(int position) {
                // The position is an index into secondKeMuList, the same list handed to the popup,
                // so it must lie within that list's current size.
                currentSecondKeMu = secondKeMuList.get(position);
                KeMuBean secondKeMu = secondKeMuList.get(position);
                setKeMuChanged(secondKeMu);
            }
        };
    }

    /**
     * Notifies a fragment only after its view has been created. Fragments whose view is not yet
     * created get no call and must read getCurrentSecondKeMu themselves. The casts rely on
     * initViewPager having stored exactly these three fragment types.
     */
    private void setKeMuChanged(KeMuBean secondKeMu) {
        if (tabHomePageChangeLister != null && ((TabHomePageFragment) tabHomePageChangeLister).getView() != null) {
            tabHomePageChangeLister.onSecondKeMuChanged(secondKeMu);
        }
        if (tabStudyChangeLister != null && ((TabStudyFragment) tabStudyChangeLister).getView() != null) {
            tabStudyChangeLister.onSecondKeMuChanged(secondKeMu);
        }
        if (tabMyChangeLister != null && ((TabMyFragment) tabMyChangeLister).getView() != null) {
            tabMyChangeLister.onSecondKeMuChanged(secondKeMu);
        }
    }

    /**
     * Before showing the popup, adds the saved default KeMu to secondKeMuList if no entry has the
     * same type code. The addition is permanent, so repeated calls add it at most once. Entries
     * are compared by type code, so each list entry needs a non-null code.
     */
    public void showKeMuPopup(View anchor) {
        if(!TextUtils.isEmpty(PreferenceUtils.getInstance().getDefaultTypeCode()))
        {
            KeMuBean defaultKeMu=new KeMuBean();
            defaultKeMu.setTypeCode(PreferenceUtils.getInstance().getDefaultTypeCode());
            defaultKeMu.setTypeDesc( PreferenceUtils.getInstance().getDefaultTypeName());
            boolean isInList=false;
            for (KeMuBean keMu:secondKeMuList){
                if(keMu.getTypeCode().equals(defaultKeMu.getTypeCode()))
                {
                    isInList=true;
                    break;
                }
            }
            if(false==isInList)
            {
                secondKeMuList.add(defaultKeMu);
            }
        }

        keMuHelper.showKeMuPopup(anchor, secondKeMuList);
    }

    public KeMuBean getCurrentSecondKeMu() {
        return currentSecondKeMu;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect the popup and later
     * notifications.
     */
    public List<KeMuBean> getSecondKeMuList() {
        return secondKeMuList;
    }

    /**
     * With no stored user id the app registers a visitor account; otherwise it refreshes the
     * existing user's VIP state.
     */
    private void handleLogin() {
        if (TextUtils.isEmpty(PreferenceUtils.getInstance().getUserId())) {
            doVisitorLogin();
        } else {
            loadUserInfo();
        }
    }

    /**
     * Sends the device id, fixed app and version codes and the channel to the visitor login. On
     * success it stores the visitor id, flag and token. A failure leaves all preferences as they
     * were.
     */
    private void doVisitorLogin() {
        String uuid = AndroidUtils.getUUID();
        LogUtils.logInfo("uuid = " + uuid);
        Map<String, String> params = new HashMap<>();
        params.put("udid", uuid);
        params.put("appCode", "wyjzcjzs");
        params.put("versionNo", "wyjzcjzs_v1.0.0");
        params.put("channelNo", ChannelUtils.getChannel(this));
        NetworkRequestUtils.getInstance().getService(APIService.class)
                .loginByVisitor(params)
                .compose(NetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<BaseBean<UserBean>>() {
                    @Override
                    public void onSuccess(BaseBean<UserBean> data) {
                        UserBean userBean = data.getData();
                        if (userBean != null) {
                            PreferenceUtils.getInstance().setVisitorUserId(userBean.getId());
                            PreferenceUtils.getInstance().setVisitorLogin(true);
                            PreferenceUtils.getInstance().setLoginToken(userBean.getToken());
                        }
                    }

                    @Override
                    public void onFail(HandleHttpException.ResponseException e) {

                    }
                }));
    }

    /**
     * Builds the three tab fragments and keeps each one as a listener through an assignment inside
     * the add call. Swiping is disabled, so pages change only through tab clicks. An offscreen
     * limit of 3 is at least the page count, so all three pages stay in the pager's range.
     */
    private void initViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add((Fragment) (tabHomePageChangeLister = new TabHomePageFragment()));
        fragments.add((Fragment) (tabStudyChangeLister = new TabStudyFragment()));
        fragments.add((Fragment) (tabMyChangeLister = new TabMyFragment()));
        HomeTabPagerAdapter vpAdapter = new HomeTabPagerAdapter(this, fragments);
        binding.vpMain.setAdapter(vpAdapter);
        binding.vpMain.setUserInputEnabled(false);
        binding.vpMain.setOffscreenPageLimit(3);
    }

    /**
     * Rebuilds the bottom tabs with custom icon-and-text views. The selection listener is attached
     * after the loop, so the automatic selection of the first added tab does not trigger it. That
     * is why tab 0 gets its selected style by hand.
     */
    private void initTab() {
        binding.tlMainTab.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = binding.tlMainTab.newTab();
            // Passing tab.view as the parent with attachToRoot false gives the inflated view
            // matching layout params without attaching it twice.
            View layoutCustomView = layoutInflater.inflate(R.layout.layout_tab_main_custom_view, tab.view, false);
            ImageView ivTab = layoutCustomView.findViewById(R.id.iv_tabMainCustomView);
            TextView tvTab = layoutCustomView.findViewById(R.id.tv_tabMainCustomView);
            tvTab.setText(tabTitles[i]);
            if (i == 0) {
                //  没有进行初始化选中的Tab操作，默认选中第一个Tab
                ivTab.setImageResource(tabSelectedIcons[0]);
                tvTab.setTextColor(ResourceUtils.getColor(R.color.color_FE3E4F));
            } else {
                ivTab.setImageResource(tabUnselectedIcons[i]);
            }
            tab.setCustomView(layoutCustomView);
            binding.tlMainTab.addTab(tab);
        }

        // Swaps the icon and text colour between the selected and unselected states using the
        // parallel arrays. A selected tab also switches the pager to the same index without
        // animation.
        binding.tlMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    int index = tab.getPosition();
                    ImageView ivTab = view.findViewById(R.id.iv_tabMainCustomView);
                    ivTab.setImageResource(tabSelectedIcons[index]);
                    TextView tvTab = view.findViewById(R.id.tv_tabMainCustomView);
                    tvTab.setTextColor(ResourceUtils.getColor(R.color.color_FE3E4F));
                    tvTab.setText(tabTitles[index]);
                    binding.vpMain.setCurrentItem(index, false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    int index = tab.getPosition();
                    ImageView ivTab = view.findViewById(R.id.iv_tabMainCustomView);
                    ivTab.setImageResource(tabUnselectedIcons[index]);
                    TextView tvTab = view.findViewById(R.id.tv_tabMainCustomView);
                    tvTab.setTextColor(ResourceUtils.getColor(R.color.color_8D8C8F));
                    tvTab.setText(tabTitles[index]);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Fetches the server's common data for this app and version and compares its update time
     * string with the one stored in the local database. A dialog is offered only when the two
     * differ and a download address is present. For example, differing times with an empty address
     * show nothing.
     */
    private void checkUpdateQuestionBank(){
        CommonNetworkRequestUtils.getInstance().getService(APIService.class)
                .getCommonData("wyjzcjzs",CommonNetworkRequestUtils.getInstance().getNetworkRequestInfo().getVersion())
                .compose(CommonNetworkRequestUtils.getInstance().schedulersTransform(new BaseObserver<BaseBean<CommonBean>>() {
                    @Override
                    public void onSuccess(BaseBean<CommonBean> data) {
                        CommonBean commonBean= data.getData();
                        String dbuptime=AppDataBaseDao.getInstance().getLocationAppVersion(database).getUpdateTime();
                        // An exact string comparison, so any difference in the time text counts as
                        // a newer bank. The server update time must not be null.
                        if(!commonBean.getUpdateTime().equals(dbuptime)&&commonBean.getDbAddress().length()>0)
                        {
                            showUpdateQuestionBankDialog(commonBean);
                        }
                    }

                    @Override
                    public void onFail(HandleHttpException.ResponseException e) {

                    }
                }));

    }

    /**
     * 询问是否更新题库
     */
    private void showUpdateQuestionBankDialog(CommonBean data) {
        // Not cancelable, so the dialog closes only through its two buttons.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_update_msg, null);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvDownload = view.findViewById(R.id.tvDownload);
        Dialog show = dialog.setView(view).setCancelable(false).show();

        tvCancel.setOnClickListener(v -> {
            show.dismiss();
        });
        tvDownload.setOnClickListener(v -> {
            // The progress dialog opens before this prompt is dismissed, so there is no moment
            // without a dialog on screen.
            showDownload(data);
            show.dismiss();
        });
    }

    /**
     * Shows the update date and notes, then downloads the zip on a worker thread. Progress and
     * outcome come back as Handler messages: 1 is a percentage, 2 means the download finished and
     * unzipping starts, 3 restarts the app, and 4 dismisses the dialog with a failure toast.
     */
    public void showDownload(CommonBean data) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_download_msg, null);
        TextView tvUpdateDate = view.findViewById(R.id.tvUpdateDete);
        tvUpdateDate.setText("题库更新日期："+data.getUpdateTime());
        TextView tvUpdateMsg = view.findViewById(R.id.tvUpdateMsg);
        tvUpdateMsg.setText(data.getUpdateContent());
        ProgressBar pbDownload = view.findViewById(R.id.pbDownload);
        TextView tvDownloadNum = view.findViewById(R.id.tvDownloadNum);
        Dialog show = dialog.setView(view).setCancelable(false).show();



        // Both paths point to the app's databases directory, under the parent of the files
        // directory. The zip is saved there and also unpacked there, alongside the database files.
        String dbDirPath =QuestionBankApplication.globalContext.getFilesDir().getParentFile().getPath() + "/databases/";
        String filePath =QuestionBankApplication.globalContext.getFilesDir().getParentFile().getPath() + "/databases/";

        // Built with the no-argument constructor while this method runs from a click listener on
        // the main thread, so handleMessage runs on the main thread and may update the dialog
        // views.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        // msg.obj's string form must parse as an int. For example, 42 sets the bar
                        // to 42 and the label to 已下载42%.
                        int progres = Integer.parseInt(msg.obj.toString());
                        pbDownload.setProgress(progres);

                        tvDownloadNum.setText("已下载" + progres + "%");

                        break;
                    case 2:
                        tvDownloadNum.setText("下载完成，执行解压");

                        String zipFilePath = filePath + "wyjzcjzs.zip";
                        try {
                            // The handler itself is passed to ZipUtils, so unzipping can post
                            // further messages. An exception here is turned into message 4.
                            ZipUtils.UnZipFolder(zipFilePath, filePath,this);
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendEmptyMessage(4);
                        }
                        break;
                    case 3:
                        // Relaunches the app's launcher activity and clears the saved default type
                        // code, so the next start falls back to the first second-level row. It
                        // then ends the current process.
                        Intent intent = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                        if (null != intent) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getApplication().startActivity(intent);
                        }
                        PreferenceUtils.getInstance().setDefaultTypeCode("");
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        break;
                    case 4:
                        show.dismiss();
                        ToastUtilsKt.toast("题库更新失败，请稍后重试");
                        break;
                }
            }
        };

        // The download runs off the main thread so the progress dialog stays responsive. An
        // IOException is reported as message 4.
        new Thread(new Runnable() {
            public void run() {
                try {
                    DownloadUtils download = new DownloadUtils();
                    download.download( data.getDbAddress(),dbDirPath ,"wyjzcjzs.zip", handler);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

    /**
     * Back sends the user to the home screen instead of finishing this activity, so the activity
     * is kept. Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);

            return true;
        } else
        return super.onKeyDown(keyCode, event);
    }
}
