/*
 * Tests the screens that turn a PDF picked from the phone into a Word file or pictures, and the
 * result screens that keep those outputs as tasks. NATIVE graphics mode gives real bitmap pixels,
 * and ShadowPdfRenderer renders the pages. makePdf writes test PDFs with PDFBox into the public
 * Download dir. pick opens FindPDFActivity, taps its choose button, and returns a FileProvider URI
 * as the picker's result. The tests then follow the next started intent and check its extras, the
 * decoded output files and the tasks TaskUtils stores. setUp installs MediaStoreDownloads, loads
 * the config and signs in before each test.
 */
package com.ft.scanner.ui.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ft.scanner.AppDriver;
import com.ft.scanner.MediaStoreDownloads;
import com.ft.scanner.R;
import com.ft.scanner.ShadowPdfRenderer;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class FindPDFActivityTest {

    @Before
    public void setUp() {
        AppDriver.grantPermissions();
        AppDriver.deviceStorage();
        MediaStoreDownloads.install();
        AppDriver.loadConfig();
        AppDriver.signIn("13800000017");
    }

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    private static File inDownloads(String name) {
        // mkdirs is needed because the Download dir may not exist yet on the test device's
        // storage; the file itself is not created.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        file.getParentFile().mkdirs();
        return file;
    }

    /** A PDF in Download: each page (width, height in points) a coloured block, with a line of text when given. */
    private static File makePdf(String name, float[][] sizes, String... lines) throws Exception {
        File file = inDownloads(name);
        try (PDDocument document = new PDDocument()) {
            // Page i uses sizes[i] as its width and height in points. The first page is red and
            // the others are blue.
            for (int i = 0; i < sizes.length; i++) {
                PDPage page = new PDPage(new PDRectangle(sizes[i][0], sizes[i][1]));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(i == 0 ? Color.RED : Color.BLUE);
                    // The filled block is inset 10 points on each side; on a 300x400 page it runs
                    // from (10,10) and is 280x380.
                    content.addRect(10, 10, sizes[i][0] - 20, sizes[i][1] - 20);
                    content.fill();
                    // Only pages that have an entry in lines get text, set at x 20 and half the
                    // page's height.
                    if (lines.length > i) {
                        content.beginText();
                        content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                        content.newLineAtOffset(20, sizes[i][1] / 2);
                        content.showText(lines[i]);
                        content.endText();
                    }
                }
            }
            document.save(file);
        }
        return file;
    }

    /** Opens the FindPDFActivity the caller started and picks the file in the system's picker. */
    private static void pick(File file) throws Exception {
        Activity find = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.clickText(find.getWindow().getDecorView(), "从手机文件中选择PDF");
        Intent picker = AppDriver.nextStarted();
        assertEquals("application/pdf", picker.getType());
        // Sends the result as if the system picker had returned the file; the URI comes from the
        // app's package name plus ".fileProvider".
        shadowOf(find).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(find, find.getPackageName() + ".fileProvider", file)));
    }

    /** J17: Home's PDF转Word, a picked two-page PDF: the Word file holds both pages' text, kept as a type 5 task. */
    @Test
    public void pickedPdfBecomesWordKeptAsATask() throws Exception {
        File pdf = makePdf("report.pdf", new float[][]{{300, 400}, {300, 400}}, "First page", "Second page");
        FindPDFActivity.start(AppDriver.host(), 0);
        pick(pdf);

        Intent result = AppDriver.nextStarted();
        assertEquals(PDFConvertSucActivity.class.getName(), result.getComponent().getClassName());
        // The converted file's path arrives in the extra "wordFilePath".
        String wordPath = result.getStringExtra("wordFilePath");
        try (XWPFDocument word = new XWPFDocument(new FileInputStream(wordPath))) {
            String text = new XWPFWordExtractor(word).getText();
            assertTrue(text, text.contains("First page") && text.contains("Second page"));
        }
        Activity done = AppDriver.follow(result);
        assertTrue(AppDriver.visibleTexts(done).contains(new File(wordPath).getName()));
        // The Word output must be stored as a type 5 task whose Word path is this file.
        assertTrue(TaskUtils.getAllFiles().stream().anyMatch(task -> task.getTaskType() == 5 && wordPath.equals(task.getWordPath())));
    }

    /** J18: Home's PDF转图片, each page a picture: the grid, paging through them, saved as a type 3 task. */
    @Test
    public void pdfPagesBecomePicturesKeptAsATask() throws Exception {
        File pdf = makePdf("pages.pdf", new float[][]{{200, 300}, {200, 100}});
        FindPDFActivity.startPdfToImg(AppDriver.host(), false);
        pick(pdf);

        Intent result = AppDriver.nextStarted();
        assertEquals(PDF2ImgResultActivity.class.getName(), result.getComponent().getClassName());
        ArrayList<String> pages = result.getStringArrayListExtra("imgPathList");
        Bitmap first = BitmapFactory.decodeFile(pages.get(0));
        assertEquals(2, pages.size());
        // Each point renders as one pixel, so the 200x300 page gives a 200x300 picture.
        assertEquals(200, first.getWidth());
        assertEquals(300, first.getHeight());
        // (100,150) is the page's centre, inside the red block that starts 10 points in.
        assertEquals(android.graphics.Color.RED, first.getPixel(100, 150));
        assertEquals(100, BitmapFactory.decodeFile(pages.get(1)).getHeight());

        Activity grid = AppDriver.follow(result);
        // The pictures are kept as a type 3 task whose picture list equals the page paths, in
        // order.
        assertTrue(TaskUtils.getAllFiles().stream().anyMatch(task -> task.getTaskType() == 3 && pages.equals(task.getPicList())));
        RecyclerView list = grid.findViewById(R.id.rv_img);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        Activity review = AppDriver.follow(AppDriver.nextStarted());
        // The second item opens the review at "2/2", the second of two pictures.
        assertTrue(AppDriver.visibleTexts(review).contains("2/2"));

        AppDriver.clickText(grid.getWindow().getDecorView(), "保存");
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    /** The chooser's 所有页合成一张长图: one picture as wide as the first page and as tall as the pages together. */
    @Test
    public void joinedPictureIsAsTallAsThePagesTogether() throws Exception {
        // The second page, half as wide, is scaled to the first one's width: 50 points tall become 100.
        File pdf = makePdf("long.pdf", new float[][]{{200, 300}, {100, 50}});
        PDF2ImgConvertTypeActivity.start(AppDriver.host());
        AppDriver.follow(AppDriver.nextStarted()).findViewById(R.id.iv_pdf_2_img_united).performClick();
        pick(pdf);

        Intent result = AppDriver.nextStarted();
        assertEquals(PDF2ImgResultActivity.class.getName(), result.getComponent().getClassName());
        Bitmap joined = BitmapFactory.decodeFile(result.getStringExtra("imgPath"));
        assertEquals(200, joined.getWidth());
        // 300 from the first page plus 100 from the scaled second page gives a joined height of
        // 400.
        assertEquals(400, joined.getHeight());
    }

    /** A one-page PDF joined into one picture: that page. */
    @Test
    public void onePageJoinedIsThatPage() throws Exception {
        File pdf = makePdf("one.pdf", new float[][]{{200, 300}});
        PDF2ImgConvertTypeActivity.start(AppDriver.host());
        AppDriver.follow(AppDriver.nextStarted()).findViewById(R.id.iv_pdf_2_img_united).performClick();
        pick(pdf);
        // With one page nothing is added, so the height is that page's 300.
        assertEquals(300, BitmapFactory.decodeFile(AppDriver.nextStarted().getStringExtra("imgPath")).getHeight());
    }

    /** A picked file not named .pdf is refused before anything is sent; a .pdf the gateway can't read fails with its reason. */
    @Test
    public void filesThatAreNoPdfAreRefusedOrFailWithTheReason() throws Exception {
        File notes = inDownloads("notes.txt");
        Files.write(notes.toPath(), "plain text".getBytes("UTF-8"));
        FindPDFActivity.start(AppDriver.host(), 0);
        pick(notes);
        // The .txt is refused by its name: a toast appears and no progress dialog opens.
        assertEquals("选择的文件不是pdf，请重新选择", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.dialog());

        File broken = inDownloads("broken.pdf");
        Files.write(broken.toPath(), "not a pdf".getBytes("UTF-8"));
        FindPDFActivity.start(AppDriver.host(), 0);
        pick(broken);
        // Conversion finishes later, so the test idles until the failure toast appears.
        assertTrue(AppDriver.idleUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("文件转化失败")));
        assertEquals("文件转化失败: the file is not a readable PDF", ShadowToast.getTextOfLatestToast());
        // A failed conversion opens no result screen, and the progress dialog is eventually
        // dismissed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(AppDriver.idleUntil(() -> AppDriver.dialog() == null));
    }

    /** Pictures reopened from the file list: export shares every page; a picture deleted since gives 打开失败. */
    @Test
    public void reopenedPicturesExportEveryPageOrTellThatOneIsGone() throws Exception {
        ArrayList<String> pages = new ArrayList<>();
        for (String name : new String[]{"page1.png", "page2.png"}) {
            File page = inDownloads(name);
            try (FileOutputStream out = new FileOutputStream(page)) {
                Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            pages.add(page.getPath());
        }
        PDF2ImgResultActivity.startList(AppDriver.host(), pages, "pages.pdf", true);
        Activity grid = AppDriver.follow(AppDriver.nextStarted());
        AppDriver.clickText(grid.getWindow().getDecorView(), "导出");
        Intent share = AppDriver.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // Both pages go out in one SEND_MULTIPLE intent with two streams.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // The second page is deleted and then reopened on its own, so the only picture on the
        // screen is the missing one.
        new File(pages.get(1)).delete();
        PDF2ImgResultActivity.startList(AppDriver.host(), new ArrayList<>(pages.subList(1, 2)), "pages.pdf", true);
        AppDriver.follow(AppDriver.nextStarted());
        assertEquals("打开失败", ShadowToast.getTextOfLatestToast());
    }

    /** Fresh results shown again after a rotation keep one task each. */
    @Test
    public void resultsRecreatedByARotationKeepOneTaskEach() throws Exception {
        // inDownloads only builds these paths; no PDF or Word file is written.
        String pdf = inDownloads("turned.pdf").getPath();
        String word = inDownloads("turned.doc").getPath();
        PDFConvertSucActivity.startWithFiles(AppDriver.host(), pdf, word, "turned.doc");
        // recreate() rebuilds the activity from the same intent, the way a rotation does, so its
        // onCreate runs twice.
        PDFConvertSucActivity done = Robolectric.buildActivity(PDFConvertSucActivity.class, AppDriver.nextStarted()).setup().recreate().get();
        assertEquals("turned.doc", done.tvFileName.getText().toString());
        PDF2ImgResultActivity.startList(AppDriver.host(), new ArrayList<>(Arrays.asList("turned1.png", "turned2.png")), pdf, false);
        Robolectric.buildActivity(PDF2ImgResultActivity.class, AppDriver.nextStarted()).setup().recreate();
        // Although each result screen was created twice, each kind is stored exactly once for this
        // PDF path.
        assertEquals(1, TaskUtils.getAllFiles().stream().filter(task -> task.getTaskType() == 5 && pdf.equals(task.getPdfPath())).count());
        assertEquals(1, TaskUtils.getAllFiles().stream().filter(task -> task.getTaskType() == 3 && pdf.equals(task.getPdfPath())).count());
    }
}
