package com.ft.scanner.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.FileActivity;
import com.ft.scanner.ui.MainActivity;
import com.ft.scanner.ui.camera.CameraActivity;
import com.ft.scanner.ui.convert.FindPDFActivity;
import com.ft.scanner.ui.user.LoginActivity;
import com.ft.scanner.ui.vip.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        AppDriver.server();
        AppDriver.freshInstall();
        AppDriver.grantPermissions();
    }

    @After
    public void tearDown() {
        AppDriver.closeAll();
        AppDriver.signOut();
    }

    private static HomeFragment home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        return AppDriver.nextStarted();
    }

    /** J7: logged out an entry asks for the login; logged in each entry opens its own screen. */
    @Test
    public void eachEntryOpensItsScreenOrTheLogin() throws Exception {
        MainActivity main = (MainActivity) AppDriver.startApp();
        assertEquals(LoginActivity.class.getName(), click(main, R.id.home_layout_pdf2word).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), click(main, R.id.home_layout_pic2text).getComponent().getClassName());

        AppDriver.signIn("13800000003");
        Object[][] entries = {
                {R.id.home_iv_hand_write, CameraActivity.class, "file_type", 1},
                {R.id.home_layout_pic2text, CameraActivity.class, "file_type", 1},
                {R.id.home_layout_pic2excel, CameraActivity.class, "file_type", 2},
                {R.id.home_layout_pic2pdf, CameraActivity.class, "file_type", 4},
                {R.id.home_layout_pic_translate, CameraActivity.class, "file_type", 6},
                {R.id.home_layout_pdf2pic, FindPDFActivity.class, "function_type", FindPDFActivity.FUNCTION_TYPE_TO_IMG},
                {R.id.home_layout_pdf2word, FindPDFActivity.class, "function_type", FindPDFActivity.FUNCTION_TYPE_TO_WORD},
                {R.id.home_tv_all_file, FileActivity.class, "none", -1},
        };
        for (Object[] entry : entries) {
            Intent intent = click(main, (Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
            assertEquals(entry[3], intent.getIntExtra((String) entry[2], -1));
        }
        assertTrue(click(main, R.id.home_iv_hand_write).getBooleanExtra("detection_is_hw", false));
        assertFalse(click(main, R.id.home_layout_pic2text).getBooleanExtra("detection_is_hw", true));
    }

    /** J7: the ten newest results, and the config's slide after the local one (a click goes to its route), also when a result screen returns Home. */
    @Test
    public void homeShowsTheNewestResultsAndTheConfigsSlides() throws Exception {
        for (int i = 1; i <= 12; i++) {
            Task task = new Task();
            task.setTaskName("结果" + i);
            task.setTaskType(1);
            task.setCreateDate(i);
            TaskUtils.addFile(task);
        }
        MainActivity main = (MainActivity) AppDriver.startApp();
        HomeFragment home = home(main);
        ListAdapter files = home.homeLvFile.getAdapter();
        assertEquals(10, files.getCount());
        assertEquals("结果12", ((Task) files.getItem(0)).getTaskName());
        assertEquals("结果3", ((Task) files.getItem(9)).getTaskName());

        assertEquals(2, home.banner.getRealCount());
        home.banner.setCurrentItem(2, false);
        AppDriver.idleUntil(() -> true);
        RecyclerView pages = (RecyclerView) home.banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(VipActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        MainActivity.launch(main);
        HomeFragment again = home((MainActivity) AppDriver.follow(AppDriver.nextStarted()));
        assertEquals("back on Home the slides are the same", 2, again.banner.getRealCount());
    }
}
