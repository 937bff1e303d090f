/*
 * Exercises the saved-results library through the FileActivity screen, the FileFragment and each
 * row's action sheet. Results are stored with TaskUtils and backed by small marker files in the
 * public Documents folder. The test launches the screen, then drives its RecyclerView rows, search
 * box, pull-to-refresh, and the rename, delete and share actions by hand. The main looper is idled
 * after each step so the list catches up. Every test begins from a fresh install and ends by
 * closing all screens and signing out.
 */
package com.ft.scanner.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ft.scanner.AppDriver;
import com.ft.scanner.R;
import com.ft.scanner.bean.Task;
import com.ft.scanner.dialog.FileOperateDialog;
import com.ft.scanner.dialog.OutputDialog;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.camera.CameraActivity;
import com.ft.scanner.ui.convert.ImgConvertScuActivity;
import com.ft.scanner.ui.convert.PDF2ImgResultActivity;
import com.ft.scanner.ui.convert.PDFConvertSucActivity;
import com.ft.scanner.ui.convert.Pic2ExcelDetailActivity;
import com.ft.scanner.ui.convert.Pic2TextDetailActivity;
import com.ft.scanner.ui.home.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/** The file library (J20-J23): results saved through TaskUtils, as the app's screens save them. */
@RunWith(RobolectricTestRunner.class)
public class FileActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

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

    /**
     * Saves one result of the given type and returns it. The paths depend on the type: every type
     * gets a picture list and a cover, types 3 to 5 also get a PDF, type 5 a Word file as well,
     * and type 2 an Excel file.
     */
    public static Task save(String name, int type, String result) {
        Task task = new Task();
        task.setTaskName(name);
        task.setTaskType(type);
        // The creation time is 1000 ms times the count after this save, so each result is newer
        // than the one before. The third save gets 3000, so newest-first lists show saves in
        // reverse order.
        task.setCreateDate(1000L * (TaskUtils.getAllFiles().size() + 1));
        task.setResult(result);
        task.setPicList(new ArrayList<>(Arrays.asList(file("pic" + type + ".png", "png"))));
        task.setImagePath(file("img" + type + ".png", "png"));
        if (type >= 3 && type <= 5) {
            task.setPdfPath(file("doc" + type + ".pdf", "%PDF"));
        }
        if (type == 5) {
            task.setWordPath(file("doc" + type + ".doc", "doc"));
        }
        if (type == 2) {
            task.setExcelPath(file("sheet" + type + ".xls", "xls"));
        }
        TaskUtils.addFile(task);
        return task;
    }

    public static String file(String name, String content) {
        // Files go into the public Documents folder, whose parent folders are created first. An
        // IOException is rethrown unchecked so callers need no throws clause.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file.getPath();
    }

    public static void idle() {
        // Runs everything queued on the main looper, so posted list updates and dialog changes
        // finish before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent FileActivity.start builds for Home's "all files". */
    private FileActivity openLibrary() {
        return AppDriver.launch(FileActivity.class, new Intent(app, FileActivity.class));
    }

    /**
     * Reads only the rows attached to the RecyclerView, so it lists what is laid out rather than
     * every adapter item. Idling first lets a new search or refresh reach the list.
     */
    static List<String> names(RecyclerView list) {
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_task_file_tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * The row is a child index among the attached views; it equals the adapter position only while
     * the list is scrolled to the top.
     */
    static Dialog operate(RecyclerView list, int row, int action) {
        return operate(list.getChildAt(row).findViewById(R.id.item_task_file_iv_more), action);
    }

    /** Taps a row's "more" and then an action of the sheet it opens; returns the dialog that follows. */
    public static Dialog operate(View more, int action) {
        more.performClick();
        Dialog sheet = AppDriver.dialog();
        assertTrue(sheet instanceof FileOperateDialog);
        sheet.findViewById(action).performClick();
        idle();
        // The action sheet must close once an action is picked. The method returns whatever dialog
        // shows next, or null when the action opens none, as share does for a result without text.
        assertFalse(sheet.isShowing());
        return AppDriver.dialog();
    }

    @Test
    public void libraryListsResultsNewestFirstAndOpensEachByItsType() throws Exception {
        // Indexed by type minus one: types 1 and 6 open the text detail screen, 2 the Excel
        // detail, 3 the PDF-to-image result, 4 the image conversion result and 5 the PDF
        // conversion result.
        Class<?>[] screens = {Pic2TextDetailActivity.class, Pic2ExcelDetailActivity.class, PDF2ImgResultActivity.class,
                ImgConvertScuActivity.class, PDFConvertSucActivity.class, Pic2TextDetailActivity.class};
        for (int type = 1; type <= 6; type++) {
            save("result" + type, type, "text" + type);
        }
        FileActivity library = openLibrary();
        for (int row = 0; row < 6; row++) {
            // Scrolling first ensures the row has a view holder to look up. Row r shows type 6 -
            // r, so its screen is screens[5 - r]; row 0 is type 6 and maps to screens[5].
            library.recycler.scrollToPosition(row);
            idle();
            View item = library.recycler.findViewHolderForAdapterPosition(row).itemView;
            assertEquals("result" + (6 - row), ((TextView) item.findViewById(R.id.item_task_file_tv_name)).getText().toString());
            item.performClick();
            Intent next = AppDriver.nextStarted();
            assertEquals(screens[5 - row].getName(), next.getComponent().getClassName());
            Activity screen = AppDriver.follow(next);
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
    }

    @Test
    public void searchKeepsOnlyNamesContainingTheTextAsTyped() throws Exception {
        save("Invoice March", 1, "a");
        save("receipt", 1, "b");
        save("invoice April", 4, "c");
        FileActivity library = openLibrary();
        EditText search = library.etSearch;
        // The filter is case-sensitive. "nvoice" matches both invoice names, newest first;
        // "Invoice" matches only the capitalised one; clearing the text brings all three back.
        search.setText("nvoice");
        assertEquals(Arrays.asList("invoice April", "Invoice March"), names(library.recycler));
        search.setText("Invoice");
        assertEquals(Arrays.asList("Invoice March"), names(library.recycler));
        search.setText("");
        assertEquals(3, names(library.recycler).size());
    }

    @Test
    public void emptyLibraryTipOpensTheCameraAndAPullShowsResultsSavedMeanwhile() throws Exception {
        AppDriver.signIn("13840400001");
        FileActivity library = openLibrary();
        // Signed in with no saved results, the library shows its empty layout. The tip's first
        // clickable span must open the camera with file type 1.
        assertEquals(View.VISIBLE, library.layoutEmpty.getVisibility());

        Spanned tip = (Spanned) library.tvEmpty.getText();
        tip.getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(library.tvEmpty);
        Intent camera = AppDriver.nextStarted();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(1, camera.getIntExtra("file_type", 0));

        // The result is saved while the library is already open, so only the pull can make it
        // appear and hide the empty layout.
        save("scanned meanwhile", 1, "x");
        pullDown(library.swipeRefresh);
        assertFalse(library.swipeRefresh.isRefreshing());
        assertEquals(Arrays.asList("scanned meanwhile"), names(library.recycler));
        assertEquals(View.GONE, library.layoutEmpty.getVisibility());
    }

    /** What a finished pull does: the layout calls its listener (its animation never ends here). */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // The layout keeps its listener in the private field mListener, read here by reflection.
        // Refreshing is switched on first, so the assertion can show the listener turning it off.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void renameSavesTheNewNameAndTheRowShowsIt() throws Exception {
        save("old name", 1, "text");
        FileActivity library = openLibrary();

        Dialog rename = operate(library.recycler, 0, R.id.dialog_file_layout_rename);
        ((EditText) rename.findViewById(R.id.dialog_file_rename_ed_name)).setText("  new name ");
        rename.findViewById(R.id.dialog_file_rename_tv_ok).performClick();

        assertEquals("new name", TaskUtils.getAllFiles().get(0).getTaskName());
        assertEquals(Arrays.asList("new name"), names(library.recycler));
    }

    @Test
    public void emptyRenameIsRefusedWithTheMessageAndNothingSaved() throws Exception {
        save("kept", 1, "text");
        FileActivity library = openLibrary();
        Dialog rename = operate(library.recycler, 0, R.id.dialog_file_layout_rename);
        EditText name = rename.findViewById(R.id.dialog_file_rename_ed_name);
        // A name made only of spaces counts as empty: the field shows the error, the dialog stays
        // open and the stored name is unchanged.
        name.setText("   ");
        rename.findViewById(R.id.dialog_file_rename_tv_ok).performClick();

        assertEquals("请先输入文件名", String.valueOf(name.getError()));
        assertTrue(rename.isShowing());
        assertEquals("kept", TaskUtils.getAllFiles().get(0).getTaskName());
    }

    @Test
    public void deleteRemovesTheRecordItsFilesTheRowAndHomesRecentEntry() throws Exception {
        // Type 5 gives the result a PDF and a Word file, and a text file is added, so the delete
        // has several files to remove. The library is opened from the main screen so the home
        // fragment's recent list can be checked as well.
        Task task = save("to delete", 5, "text");
        task.setTxtPath(file("to delete.txt", "text"));
        TaskUtils.updateFile(task);
        MainActivity main = (MainActivity) AppDriver.startApp();
        main.findViewById(R.id.home_tv_all_file).performClick();
        FileActivity library = (FileActivity) AppDriver.follow(AppDriver.nextStarted());

        Dialog confirm = operate(library.recycler, 0, R.id.dialog_file_layout_delete);
        assertEquals("是否确认删除 to delete", ((TextView) confirm.findViewById(R.id.dialog_delete_tv_content)).getText().toString());
        confirm.findViewById(R.id.dialog_delete_tv_ok).performClick();

        assertTrue(TaskUtils.getAllFiles().isEmpty());
        // Every file path the record held must be gone from disk, not just the record itself.
        for (String path : new String[]{task.getTxtPath(), task.getPdfPath(), task.getWordPath(), task.getImagePath()}) {
            assertFalse(path, new File(path).exists());
        }
        assertTrue(names(library.recycler).isEmpty());
        assertEquals(View.VISIBLE, library.layoutEmpty.getVisibility());
        for (Object fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                assertEquals(0, ((HomeFragment) fragment).homeLvFile.getAdapter().getCount());
            }
        }
    }

    @Test
    public void fileFragmentListsSearchesAndDeletesAsTheLibraryScreenDoes() {
        save("first", 1, "a");
        save("second", 2, null);
        // A bare FragmentActivity hosts the fragment, and commitNow attaches it at once so its
        // list can be read straight away. The second result has a null result text, which must
        // still be listed.
        FragmentActivity host = AppDriver.launch(FragmentActivity.class, new Intent(app, FragmentActivity.class));
        FileFragment fragment = FileFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(Arrays.asList("second", "first"), names(fragment.recycler));

        fragment.etSearch.setText("fir");
        assertEquals(Arrays.asList("first"), names(fragment.recycler));
        fragment.etSearch.setText("");
        assertEquals(Arrays.asList("second", "first"), names(fragment.recycler));
        // Deleting row 0 removes the newer result and leaves only first, both on screen and in
        // storage.
        operate(fragment.recycler, 0, R.id.dialog_file_layout_delete).findViewById(R.id.dialog_delete_tv_ok).performClick();
        assertEquals(Arrays.asList("first"), names(fragment.recycler));
        assertEquals("first", TaskUtils.getAllFiles().get(0).getTaskName());
    }

    @Test
    public void shareOpensTheSheetThatHandsTheTextOnAndSaysWhenThereIsNone() throws Exception {
        save("no text yet", 4, null);
        save("notes", 1, "text to share");
        FileActivity library = openLibrary();
        // Row 0 is notes, the newer save. Its share action opens the output sheet, whose more
        // button starts a chooser wrapping a send intent with the result text.
        Dialog sheet = operate(library.recycler, 0, R.id.dialog_file_layout_share);
        assertTrue(sheet instanceof OutputDialog);
        sheet.findViewById(R.id.output_layout_more).performClick();
        Intent chooser = AppDriver.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text to share", send.getStringExtra(Intent.EXTRA_TEXT));
        sheet.dismiss();

        // Row 1 has no result text, so share opens no sheet and a toast says so instead.
        assertNull(operate(library.recycler, 1, R.id.dialog_file_layout_share));
        assertEquals("尚未有转写结果", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aRowReboundToAResultWithoutPicturesDropsTheCoverItShowed() throws Exception {
        // a result with its picture, and one with none at all
        Task pictured = save("pictured", 1, "a");
        // Native graphics make the pixels real. A red PNG is written and set as the pictured
        // result's cover, while bare gets neither a cover nor any pictures.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = new File(app.getFilesDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pictured.setImagePath(picture.getPath());
        TaskUtils.updateFile(pictured);
        Task bare = save("bare", 1, "b");
        bare.setImagePath(null);
        bare.setPicList(new ArrayList<>());
        TaskUtils.updateFile(bare);
        FileActivity library = openLibrary();
        // Filtering to one name at a time makes row 0 bind first to the pictured result and then
        // to bare. The second check catches a red cover carried over from the earlier binding.
        library.etSearch.setText("pictured");
        assertEquals(Arrays.asList("pictured"), names(library.recycler));
        ImageView cover = library.recycler.getChildAt(0).findViewById(R.id.item_task_file_iv);
        assertTrue(AppDriver.idleUntil(() -> redCenter(cover)));

        library.etSearch.setText("bare");
        assertEquals(Arrays.asList("bare"), names(library.recycler));
        ImageView bareCover = library.recycler.getChildAt(0).findViewById(R.id.item_task_file_iv);
        assertTrue(AppDriver.idleUntil(() -> !redCenter(bareCover)));
    }

    private static boolean redCenter(ImageView cover) {
        // Returns false when the image view holds no bitmap drawable; otherwise it compares the
        // centre pixel with pure red.
        Bitmap shown = cover.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) cover.getDrawable()).getBitmap() : null;
        return shown != null && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == Color.RED;
    }
}
