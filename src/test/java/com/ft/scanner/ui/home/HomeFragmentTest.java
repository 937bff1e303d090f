/*
 * These tests exercise Home inside MainActivity after a fresh install: the entry buttons and the
 * intents they start, the recent-results list and banner, and the per-row file menu. home() finds
 * the HomeFragment among the activity's fragments, and click() taps a view and returns the next
 * started intent. more() and name() let pending work run before reading list rows, so the rows
 * exist. The file, save and operate helpers come from FileActivityTest.
 */
package com.ft.scanner.ui.home;

import static com.ft.scanner.ui.FileActivityTest.file;
import static com.ft.scanner.ui.FileActivityTest.operate;
import static com.ft.scanner.ui.FileActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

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

import java.io.File;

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
        // The loop scans every attached fragment and throws if none is a HomeFragment, so a
        // missing fragment fails with a clear message rather than a null.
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
        // Logged out, a feature entry starts LoginActivity and shows a please-log-in toast instead
        // of its own screen.
        assertEquals(LoginActivity.class.getName(), click(main, R.id.home_layout_pdf2word).getComponent().getClassName());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), click(main, R.id.home_layout_pic2text).getComponent().getClassName());

        AppDriver.signIn("13800000003");
        // Each row holds the view id, the expected activity, the extra's key and its expected int.
        // The all-files row uses key "none" with -1; because getIntExtra returns the default -1
        // when the extra is absent, that row passes only if no such extra is set.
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
        // Hand-write and picture-to-text both send file_type 1 and differ only in detection_is_hw.
        // Each default is the opposite of the expected value, so a missing extra fails.
        assertTrue(click(main, R.id.home_iv_hand_write).getBooleanExtra("detection_is_hw", false));
        assertFalse(click(main, R.id.home_layout_pic2text).getBooleanExtra("detection_is_hw", true));
    }

    /** J7: the ten newest results, and the config's slide after the local one (a click goes to its route), also when a result screen returns Home. */
    @Test
    public void homeShowsTheNewestResultsAndTheConfigsSlides() throws Exception {
        // Twelve tasks get createDate 1 to 12. The list keeps the ten newest in descending order,
        // so item 0 is 结果12 and item 9 is 结果3, and 结果1 and 结果2 are left out.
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

        // There are two real slides: the local one and the one from the config.
        assertEquals(2, home.banner.getRealCount());
        // The adapter position used here holds the config's slide, whose route opens VipActivity
        // when clicked.
        home.banner.setCurrentItem(2, false);
        // The condition is always true; the call is used only to let pending work run before the
        // pages are read.
        AppDriver.idleUntil(() -> true);
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, which is how the
        // slide's view is reached.
        RecyclerView pages = (RecyclerView) home.banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(VipActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());

        // MainActivity is launched again, as when a result screen returns Home, and the fresh
        // fragment must show the same two slides.
        MainActivity.launch(main);
        HomeFragment again = home((MainActivity) AppDriver.follow(AppDriver.nextStarted()));
        assertEquals("back on Home the slides are the same", 2, again.banner.getRealCount());
    }

    private static View more(HomeFragment home, int row) {
        AppDriver.idleUntil(() -> true);
        return home.homeLvFile.getChildAt(row).findViewById(R.id.item_home_task_file_iv_more);
    }

    private static String name(HomeFragment home, int row) {
        AppDriver.idleUntil(() -> true);
        return ((TextView) home.homeLvFile.getChildAt(row).findViewById(R.id.item_home_task_file_tv_name)).getText().toString();
    }

    /** The recent list offers the file menu too: rename (the name up to its first dot offered) and delete (the txt file goes). */
    @Test
    public void recentResultIsRenamedAndDeletedFromTheFileMenu() throws Exception {
        // The older task is saved first, so "recent.scan" is newest and sits at row 0; it then
        // gets a txt file, which the delete must remove.
        save("older", 1, "a");
        Task task = save("recent.scan", 5, "b");
        task.setTxtPath(file("recent.txt", "b"));
        TaskUtils.updateFile(task);
        HomeFragment home = home((MainActivity) AppDriver.startApp());

        Dialog rename = operate(more(home, 0), R.id.dialog_file_layout_rename);
        EditText field = rename.findViewById(R.id.dialog_file_rename_ed_name);
        // The rename field offers the name up to its first dot, so "recent.scan" shows as
        // "recent".
        assertEquals("recent", field.getText().toString());
        field.setText("invoice");
        rename.findViewById(R.id.dialog_file_rename_tv_ok).performClick();
        assertEquals("invoice", name(home, 0));
        assertEquals("invoice", TaskUtils.getAllFiles().get(0).getTaskName());

        operate(more(home, 0), R.id.dialog_file_layout_delete).findViewById(R.id.dialog_delete_tv_ok).performClick();
        assertEquals("older", name(home, 0));
        assertEquals(1, home.homeLvFile.getAdapter().getCount());
        assertEquals("older", TaskUtils.getAllFiles().get(0).getTaskName());
        // Deleting removes the task and its txt file, but the file at the task's pdf path stays.
        assertFalse(new File(task.getTxtPath()).exists());
        assertTrue(new File(task.getPdfPath()).exists());
    }
}
