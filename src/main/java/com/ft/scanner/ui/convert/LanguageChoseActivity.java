/*
 * Picks a language and hands it back to the screen that asked for it. start opens this screen for
 * a result with an isTargetType flag. initData reads the flag, sets the title and list layout,
 * then builds the adapter and fills a fixed list: eleven target languages when the flag is true,
 * otherwise two source languages. When the adapter reports a tap, onLanguageSelected returns the
 * chosen LanguageBean together with the flag and finishes.
 */
package com.ft.scanner.ui.convert;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ft.scanner.R;
import com.ft.scanner.adapter.LanguageDataAdapter;
import com.ft.scanner.bean.response.LanguageBean;

import app.core.base.BaseFragmentActivity;
import app.core.base.ViewRef;
import app.ui.TopSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

public class LanguageChoseActivity extends BaseFragmentActivity implements LanguageDataAdapter.OnLanguageSelectListener{

    /**
     * Read in initData before the adapter is built; it picks the list and the title, and it is
     * echoed in the result so the caller can tell which side was chosen.
     */
    private boolean isTargetType;

    @BindView(R.id.status_bar_view)
    public View statusBarView;
    @BindView(R.id.title_bar_tv_title)
    public TextView titleBarTvTitle;
    @BindView(R.id.title_bar_iv_back)
    public ImageView titleBarIvBack;
    @BindView(R.id.title_bar_layout_right_extras)
    public LinearLayout titleBarLayoutRightExtras;
    @BindView(R.id.rv_language)
    public RecyclerView rvLanguage;

    private LanguageDataAdapter adapter;

    /**
     * Positions reported by the adapter index this list, so its order is the order shown on
     * screen.
     */
    private List<LanguageBean> languageList = new ArrayList<>();

    /**
     * Needs isTargetType read and rvLanguage bound first, which initData ensures by calling this
     * last.
     */
    private void initAdapter() {
        adapter = new LanguageDataAdapter(this,  this);
        loadLanguages();
    }

    private void loadLanguages(){
        if(isTargetType){
            languageList.add(new LanguageBean("俄语", "Russian", "ru"));
            languageList.add(new LanguageBean("法语", "French", "fr"));
            languageList.add(new LanguageBean("韩语", "Korean ", "ko"));
            languageList.add(new LanguageBean("日语", "Japanese", "ja"));
            languageList.add(new LanguageBean("荷兰语", "Dutch", "nl"));
            languageList.add(new LanguageBean("泰语", "Thai", "th"));
            languageList.add(new LanguageBean("西班牙语", "Spanish", "es"));
            languageList.add(new LanguageBean("意大利语", "Italian", "it"));
            languageList.add(new LanguageBean("英语", "English", "en"));
            languageList.add(new LanguageBean("中文", "Chinese", "zh"));
            languageList.add(new LanguageBean("中文粤语", "Cantonese", "yue"));
        }else{//源语言
            languageList.add(new LanguageBean("英语", "English", "en"));
            languageList.add(new LanguageBean("中文", "Chinese", "zh"));
        }
        adapter.setItems(languageList);
        rvLanguage.setAdapter(adapter);
    }


    /**
     * Takes an Activity because only an Activity can start another for a result; the pick arrives
     * in the caller's onActivityResult under requestCode with RESULT_OK.
     */
    public static void start(Activity context, int requestCode, boolean isTargetType) {
        Intent intent = new Intent(context, LanguageChoseActivity.class);
        intent.putExtra("isTargetType", isTargetType);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLanguageSelected(int position) {
        Intent intent = new Intent();
        // The chosen item is looked up by the tapped position; putExtra accepts it because
        // LanguageBean is Serializable or Parcelable.
        intent.putExtra("language", languageList.get(position));
        intent.putExtra("isTargetType", isTargetType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.title_bar_iv_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_iv_back:
                finish();
                break;
        }
    }


    @Override
    public void initData() {
        super.initData();
        // Defaults to false, so a launch without the flag shows the two source languages.
        isTargetType = getIntent().getBooleanExtra("isTargetType",false);
        rvLanguage.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvLanguage.addItemDecoration(new TopSpacingDecoration(this));
        titleBarTvTitle.setText(isTargetType ? "目标语言" : "源语言");
        initAdapter();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_language_chosen;
    }

    @Override
    public void bindPresenters(List<ViewRef> viewRefs) {

    }

}
