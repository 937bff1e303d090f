/*
 * Drives the home screen: a banner carousel, a list of up to ten recent scan tasks, feature
 * shortcuts and an ad slot. initData builds the task adapter, fills the list from TaskUtils and
 * registers with EventBus, which also hands onSliderDataEvent the last sticky SecondBannerList so
 * the carousel can be built. The shared tasks list is rebuilt by loadRecentTasks on every
 * FileChangedEvent, which rename and delete post, and on every resume after the first. Shortcut
 * clicks open camera, PDF or file screens, some behind a login check, and all but the handwriting
 * shortcut record an analytics event.
 */
package com.ft.scanner.ui.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.net.bean.response.SliderDatas;
import com.ft.scanner.R;
import com.ft.scanner.adapter.HomeTaskAdapter;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.FileOperateDialog;
import com.ft.scanner.dialog.OutputDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.FileActivity;
import com.ft.scanner.ui.camera.CameraActivity;
import com.ft.scanner.ui.convert.FindPDFActivity;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.widget.BounceScrollView;
import com.ft.scanner.widget.NoScrollListView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnPageChangeListener;

import app.core.base.ViewRef;
import app.core.ContextHolder;
import app.ui.toast.DensityUtils;
import app.prefs.PreferenceStore;
import app.ui.toast.StatisticsUtils;
import app.ui.toast.ToastUtils;
import app.ui.adapter.BannerImageAdapter;
import app.ui.ad.BannerAdFragment;
import app.model.banner.FileChangedEvent;
import app.model.banner.FlagHolder;
import app.model.banner.SecondBannerList;
import app.dialog.DeleteDialog;
import app.dialog.RenameDialog;
import app.files.AppUtils;
import app.files.FileUtil;
import app.files.LoginManager;
import app.files.VipManager;
import app.navigation.AdNavigator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BannerAdFragment implements FileOperateDialog.OperateListener {
    @BindView(R.id.home_iv_empty)
    public ImageView ivEmpty;
    @BindView(R.id.home_banner)
    public Banner<SliderDatas.BannerBean, BannerImageAdapter> banner;
    @BindView(R.id.home_layout_view_bottom)
    public View viewBottom;
    @BindView(R.id.home_scroll_content)
    public ConstraintLayout layoutContent;
    @BindView(R.id.home_scroll_view)
    public BounceScrollView sv;
    @BindView(R.id.home_iv_hand_write)
    public ImageView homeIvHandWrite;//拍手写字
    @BindView(R.id.home_layout_pdf2pic)
    public LinearLayout homeLayoutPdf2pic;//pdf转图片
    @BindView(R.id.home_layout_pic2pdf)
    public LinearLayout homeLayoutPic2pdf;//图片转pdf
    @BindView(R.id.home_layout_pdf2word)
    public LinearLayout homeLayoutPdf2word;//Pdf转word
    @BindView(R.id.home_layout_pic_translate)
    public LinearLayout homeLayoutPicTranslate;//图片翻译
    @BindView(R.id.home_tv_all_file)
    public TextView homeTvAllFile;//全部文件
    @BindView(R.id.home_lv_file)
    public NoScrollListView homeLvFile;
    @BindView(R.id.home_layout_recent)
    public LinearLayout homeLayoutRecent;
    @BindView(R.id.home_layout_ad)
    public FrameLayout layoutAd;
    /**
     * 最近的历史记录
     */
    private final List<Task> tasks = new ArrayList<>();
    private HomeTaskAdapter taskAdapter;
    private BannerImageAdapter bannerAdapter;
    /**
     * Lets onResume skip the first resume, because initData has already loaded the list; each
     * later resume reloads it.
     */
    private boolean firstResume = true;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // The adapter's option callback opens the file operation dialog with this fragment as its
        // listener, which is how onRename, onDelete and onShare get called.
        taskAdapter = new HomeTaskAdapter(requireActivity());
        taskAdapter.setOptionListener(this::showFileOperateDialog);
        homeLvFile.setAdapter(taskAdapter);
        loadRecentTasks();

        // If a SecondBannerList was posted as a sticky event, registering delivers it to
        // onSliderDataEvent, so the carousel can be built without waiting for a new post.
        EventBus.getDefault().register(this);
    }

    @Override
    public void bindPresenters(List<ViewRef> presenters) {

    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initViews(View view) {
        // Passing false gives the bottom spacer its small fixed height rather than the
        // quarter-screen one.
        scheduleBottomHeight(false);
        loadAd();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSliderDataEvent(SecondBannerList bannerList) {
        // Each delivery rebuilds the carousel from scratch with a new adapter and click handler.
        initBanner(bannerList.getBanners());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 加载最近的历史记录
     */
    private void loadRecentTasks() {
        // The list is emptied first on every call, so repeated events never duplicate entries.
        tasks.clear();
        int count = 0;
        Iterator<Task> iterator = TaskUtils.getAllFiles().iterator();

        while (iterator.hasNext()) {
            Task task = iterator.next();
            // The limit is checked after next(), so at most ten tasks are taken in the order
            // getAllFiles returns them; with 15 stored tasks the first 10 are kept and the loop
            // stops when it reaches the 11th.
            if (count == 10) {
                break;
            }

            tasks.add(task);
            ++count;
        }

        // In the empty case the adapter is not handed the empty list; the list view is hidden
        // behind the empty image instead.
        if (tasks.size() == 0) {
            ivEmpty.setVisibility(View.VISIBLE);
            homeLvFile.setVisibility(View.GONE);
            // 添加示例 item
            addDemoTasks();
        } else {
            ivEmpty.setVisibility(View.GONE);
            homeLvFile.setVisibility(View.VISIBLE);
            taskAdapter.setTasks(tasks);
            // Once any task exists the demo flag is set, so demo items are not added later even if
            // the user deletes every task.
            PreferenceStore.getDefault().putBooleanAsync("DEMO_INIT", true);
        }
    }

    /**
     * 添加示例 item，只添加一次
     */
    private void addDemoTasks() {
        boolean addedDemo = PreferenceStore.getDefault().getBooleanOr("DEMO_INIT", false);
        if (addedDemo) {
            return;
        }

        // The flag is written before the demos are added, so the loadRecentTasks call at the end
        // cannot re-enter this method and add them again: if neither demo image exists, the reload
        // finds the list still empty and this method returns at the flag check.
        PreferenceStore.getDefault().putBooleanAsync("DEMO_INIT", true);
        // Each demo is stored only when its path is non-empty and the file exists, so zero, one or
        // two demo tasks may be added.
        if (!TextUtils.isEmpty(AppUtils.demoHandwriteImagePath) && FileUtil.fileExists(AppUtils.demoHandwriteImagePath)) {
            Task task = new Task();
            task.setImagePath(AppUtils.demoHandwriteImagePath);
            task.setCreateDate(System.currentTimeMillis());
            task.setTaskName("示例手写体识别");
            task.setTaskType(1);
            task.setResult(getString(R.string.demo_handwrite_result));
            TaskUtils.addFile(task);
        }

        if (!TextUtils.isEmpty(AppUtils.demoPrintImagePath) && FileUtil.fileExists(AppUtils.demoPrintImagePath)) {
            Task task = new Task();
            task.setImagePath(AppUtils.demoPrintImagePath);
            task.setCreateDate(System.currentTimeMillis());
            task.setTaskName("示例印刷体识别");
            task.setTaskType(1);
            task.setResult(getString(R.string.demo_print_result));
            TaskUtils.addFile(task);
        }

        // 刷新
        loadRecentTasks();
    }

    /**
     * 本地的手写识别 banner 放在第一位
     */
    private void initBanner(List<SliderDatas.BannerBean> datas) {
        // The local page is built here but inserted at index 0 only after the VIP filter, so it is
        // always the first page and is never filtered out.
        SliderDatas.BannerBean banner = new SliderDatas.BannerBean();
        banner.setLocalRes(R.drawable.pic_ad_hand_write_rec);

        // A null list becomes empty, so the carousel always has at least the local page. The
        // sticky event's list is shared with every later subscriber, so the pages are a copy.
        datas = datas == null ? new ArrayList<>() : new ArrayList<>(datas);

        // For VIP users every page with route_id 24 is dropped; removal goes through the iterator
        // because removing from the list inside a for-each loop would throw
        // ConcurrentModificationException.
        if (VipManager.isVip() && datas.size() > 0) {
            for (Iterator<SliderDatas.BannerBean> iterator = datas.iterator(); iterator.hasNext(); ) {
                SliderDatas.BannerBean data = iterator.next();
                if (data.getRoute_id() == 24) {
                    iterator.remove();
                }
            }
        }

        datas.add(0, banner);
        bannerAdapter = new BannerImageAdapter(datas, requireActivity());
        this.banner.setAdapter(bannerAdapter);
        this.banner.setIndicator(new CircleIndicator(requireActivity()));
        // The click handler captures this exact list, so a click position maps onto the same pages
        // the adapter shows, local page included.
        final List<SliderDatas.BannerBean> finalDatas = datas;
        this.banner.setOnBannerListener((data, position) -> onBannerClick(finalDatas, data, position));
        this.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks the page up by position in the list given to the adapter rather than using data. A
     * negative act_type opens the camera with detection, the same call the handwriting shortcut
     * makes; any other value goes to AdNavigator with the page's route and URL. The click is
     * logged as home_ plus the page id, e.g. id 7 gives home_7.
     */
    private void onBannerClick(List<SliderDatas.BannerBean> datas, Object data, int position) {
        SliderDatas.BannerBean banner = datas.get(position);
        if (banner.getAct_type() < 0) {
            CameraActivity.startCameraWithDetection(requireActivity(), 1, true);
        } else {
            AdNavigator.openLink(banner.getAct_type(),
                    banner.getRoute_id(),
                    banner.getAct_url(),
                    requireActivity());
        }

        StatisticsUtils.recordKeyValueEvent(ContextHolder.getContext(), "banner_click",
                "type", "home_" + banner.getId());
    }

    /**
     * Returns true when logged in; otherwise opens the login screen, shows a prompt and returns
     * false so the caller skips its action.
     */
    private boolean checkLogin() {
        if (!LoginManager.isLogin()) {
            LoginActivity.start(requireActivity());
            ToastUtils.showMessage("请先登录");
            return false;
        }

        return true;
    }

    /**
     * 根据参数显示不同高度的底部空白
     */
    private void scheduleBottomHeight(boolean showKeyboard) {
        // View.post defers the resize until the view is attached, not during initViews.
        viewBottom.post(() -> adjustBottomHeight(showKeyboard));
    }

    private void adjustBottomHeight(boolean showKeyboard) {
        int homeBottomHeight;
        // With showKeyboard the spacer takes a quarter of the screen height, e.g. 2400 px gives
        // 600 px; otherwise it is 5 dp converted to pixels.
        if (showKeyboard) {
            int screenHeight = DensityUtils.getScreenHeight(requireActivity());
            homeBottomHeight = screenHeight / 4;
        } else {
            homeBottomHeight = DensityUtils.dp2px(5);
        }
        // The params object is changed in place, so the spacer, its content container and the
        // scroll view are all asked to lay out again for the new height to take effect.
        viewBottom.getLayoutParams().height = homeBottomHeight;

        viewBottom.invalidate();
        layoutContent.requestLayout();
        sv.requestLayout();
    }

    private void showFileOperateDialog(Task task) {
        FileOperateDialog dialog = new FileOperateDialog(getContext(), task);
        dialog.setListener(this);
        dialog.show();
    }

    @Override
    public void onRename(Task task) {
        // The dialog is seeded with the name up to its first dot, e.g. "scan.v2.pdf" becomes
        // "scan"; the name the user enters is stored as given, so the removed part is not put
        // back.
        RenameDialog dialog = new RenameDialog(requireContext(), task.getTaskName().split("\\.")[0]);
        dialog.setRenameListener(fileName -> renameTask(task, fileName));
        dialog.show();
    }

    @Override
    public void onDelete(Task task) {
        // Removal happens in deleteTask, which the dialog's callback invokes with the clicked
        // view.
        DeleteDialog dialog = new DeleteDialog(requireContext(), task.getTaskName(), v -> deleteTask(task, v));
        dialog.show();
    }

    @Override
    public void onShare(Task task) {
        OutputDialog outputDialog = new OutputDialog(requireActivity());
        outputDialog.setTask(task);
        outputDialog.show();
    }

    @Override
    public void onError(Throwable e) {
    }

    /**
     * 删除文件
     */
    private void deleteTask(Task task, View v) {
        // The position is read before the store and adapter change, since removeTask needs the
        // index the task had in the shown list.
        int position = tasks.indexOf(task);
        TaskUtils.delete(task);
        taskAdapter.removeTask(position);
        FileUtil.deleteFile(task.getTxtPath());
        // This fragment subscribes to the same event, so its own post reloads the list here too.
        EventBus.getDefault().post(new FileChangedEvent());
        // Visibility follows the adapter's list after the removal, so deleting the last item shows
        // the empty image.
        if (taskAdapter.getTasks() == null || taskAdapter.getTasks().size() == 0) {
            ivEmpty.setVisibility(View.VISIBLE);
            homeLvFile.setVisibility(View.GONE);
        } else {
            ivEmpty.setVisibility(View.GONE);
            homeLvFile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重命名文件
     */
    private void renameTask(Task task, String newName) {
        // The task object is renamed in place, stored, then put back at its old adapter position;
        // the posted event then reloads the list from storage.
        int position = tasks.indexOf(task);
        task.setTaskName(newName);
        TaskUtils.updateFile(task);
        taskAdapter.replaceTask(position, task);
        EventBus.getDefault().post(new FileChangedEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileChangedEvent(FileChangedEvent refreshEvent) {
        // Reloads from TaskUtils rather than patching the list, so any stored change announced by
        // this event is reflected here.
        loadRecentTasks();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdStateEvent(FlagHolder flagHolder) {
        // An enabled flag clears any ad view already shown; otherwise the banner ad is requested again.
        if (flagHolder.enabled) {
            layoutAd.removeAllViews();
        } else {
            loadAd();
        }
    }

    @OnClick({
            R.id.home_iv_hand_write,
            R.id.home_tv_all_file,
            R.id.home_layout_pdf2pic,
            R.id.home_layout_pic_translate,
            R.id.home_layout_pdf2word,
            R.id.home_layout_pic2text,
            R.id.home_layout_pic2pdf,
            R.id.home_layout_pic2excel
    })
    public void onClick(View view) {
        // Each shortcut maps to one screen; pdf2pic, pdf2word and pic2pdf are gated by checkLogin,
        // yet their analytics event is recorded whether or not the user is logged in. The numeric
        // camera modes are passed on as they stand.
        switch (view.getId()) {
            case R.id.home_iv_hand_write:
                CameraActivity.startCameraWithDetection(requireActivity(), 1, true);
                break;

            case R.id.home_tv_all_file:
                FileActivity.start(requireActivity());
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "home_all_file_click");
                break;

            case R.id.home_layout_pdf2pic:
                if (checkLogin()) {
                    FindPDFActivity.startPdfToImg(requireActivity(), false);
                }
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "home_pdf2pic_click");
                break;

            case R.id.home_layout_pdf2word:
                if (checkLogin()) {
                    FindPDFActivity.start(requireContext(), FindPDFActivity.FUNCTION_TYPE_TO_WORD);
                }
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "home_pdf2word_click");
                break;

            case R.id.home_layout_pic_translate:
                CameraActivity.startCamera(requireActivity(), 6);
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "home_pic_translate_click");
                break;

            case R.id.home_layout_pic2text:
                CameraActivity.startCameraWithDetection(requireActivity(), 1, false);
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "home_pic2text_click");
                break;

            case R.id.home_layout_pic2pdf:
                if (checkLogin()) {
                    CameraActivity.startCamera(requireActivity(), 4);
                }
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "home_pic2pdf_click");
                break;

            case R.id.home_layout_pic2excel:
                CameraActivity.startCamera(requireActivity(), 2);
                StatisticsUtils.recordEvent(ContextHolder.getContext(), "home_pic2excel_click");
                break;

            default:
                break;
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // The base class shows the banner ad inside layoutAd; onAdStateEvent calls this again when
        // the flag is not enabled.
        showBannerAd(layoutAd);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            loadRecentTasks();
        }
    }
}
