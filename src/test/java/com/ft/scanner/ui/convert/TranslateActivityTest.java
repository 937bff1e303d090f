/*
 * These tests cover photo translation reached two ways: from the crop screen with file type 6, and
 * from a saved text through TranslateActivity.start. translated() polls until the result view
 * holds an exact string, so the tests depend on the "[lang] text" reply form seen in these
 * assertions. The tests cover the default English target, a language picked through
 * LanguageChoseActivity's result, the quota screen on a run without sign-in, empty recognition,
 * and export after a failed translation.
 */
package com.ft.scanner.ui.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ft.scanner.AppDriver;
import com.ft.scanner.bean.Task;
import com.ft.scanner.file.TaskUtils;
import com.ft.scanner.ui.MainActivity;
import com.ft.scanner.ui.VipOrTimeTipsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import jonathanfinerty.once.Once;


/** J15: photo translation, from the crop or from a saved text; the languages and the quota gate. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TranslateActivityTest {

    @Before
    public void start() {
        AppDriver.server();
        AppDriver.grantPermissions();
    }

    @After
    public void signOut() {
        AppDriver.signOut();
    }

    private static boolean translated(TranslateActivity screen, String text) {
        // The match is exact, so the trailing newline matters: the crop route yields "[en] HELLO
        // SCANNER\n" while the start route yields no newline.
        return AppDriver.idleUntil(() -> text.equals(screen.tvResultData.getText().toString()));
    }

    /** TranslateActivity as Pic2TextDetailActivity's translate button starts it. */
    private static TranslateActivity translate(String text) throws Exception {
        // The screen is opened with a fixed image name and the given text, then the started intent
        // is followed to the activity.
        TranslateActivity.start(AppDriver.host(), "picture.png", text);
        return (TranslateActivity) AppDriver.follow(AppDriver.nextStarted());
    }

    @Test
    public void croppedPictureIsRecognisedTranslatedAndSavedAsATranslationTask() throws Exception {
        AppDriver.signIn("13800000063");
        // File type 6 without handwriting sends the cropped picture to translation rather than to
        // the text screen.
        TranslateActivity screen = (TranslateActivity) Pic2TextActivityTest.takeAll(Pic2TextActivityTest.crop(6, false, "HELLO SCANNER"));
        assertTrue(translated(screen, "[en] HELLO SCANNER\n"));
        // The first six texts are the title, source auto-detect, English target, original text,
        // result label and translation.
        assertEquals(Arrays.asList("翻译", "源语言-智能检测", "目标语言-英语", "HELLO SCANNER", "译文", "[en] HELLO SCANNER"),
                AppDriver.visibleTexts(screen).subList(0, 6));

        AppDriver.click(screen.pic2textLayoutOutput);
        assertTrue(AppDriver.visibleTexts(screen).containsAll(Arrays.asList("选择导出格式", "Txt", "Word")));
        AppDriver.dialog().dismiss();

        AppDriver.click(screen.pic2textLayoutSave);
        Task saved = TaskUtils.getAllFiles().get(0);
        assertEquals(6, saved.getTaskType());
        assertEquals("[en] HELLO SCANNER\n", saved.getResult());
        // The saved name ends with the photo-translation suffix; its prefix is not fixed here.
        assertTrue(saved.getTaskName().endsWith("拍照翻译"));
        assertEquals(MainActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aNewTargetLanguageIsUsedWhenTheUserTranslatesAgain() throws Exception {
        AppDriver.signIn("13800000064");
        TranslateActivity screen = translate("HELLO SCANNER");
        assertTrue(translated(screen, "[en] HELLO SCANNER"));

        AppDriver.click(screen.tvLanguageResult);
        Intent chooser = AppDriver.nextStarted();
        LanguageChoseActivity languages = (LanguageChoseActivity) AppDriver.follow(chooser);
        assertEquals(Arrays.asList("目标语言", "俄语", "法语"), AppDriver.visibleTexts(languages).subList(0, 3));
        // Row 1 is the second language listed, French, matching the text after "目标语言" in the list
        // above.
        AppDriver.click(languages.rvLanguage.getChildAt(1));
        // Robolectric does not pass a finished activity's result back by itself, so the chooser's
        // result code and intent are delivered to the screen by hand.
        shadowOf(screen).receiveResult(chooser, shadowOf(languages).getResultCode(), shadowOf(languages).getResultIntent());
        assertEquals("目标语言-法语", screen.tvLanguageResult.getText().toString());
        // Choosing a language only updates the label; the English translation stays until the user
        // translates again.
        assertEquals("[en] HELLO SCANNER", screen.tvResultData.getText().toString());

        AppDriver.click(screen.pic2textLayoutReRec);
        assertTrue(translated(screen, "[fr] HELLO SCANNER"));
    }

    @Test
    public void translatingAgainWithoutUsesLeftOpensTheQuotaChooser() throws Exception {
        // No sign-in here: the translation on open still arrives, but translating again starts
        // VipOrTimeTipsActivity.
        TranslateActivity screen = translate("HELLO SCANNER");
        assertTrue(translated(screen, "[en] HELLO SCANNER"));
        AppDriver.click(screen.pic2textLayoutReRec);
        assertEquals(VipOrTimeTipsActivity.class.getName(), AppDriver.nextStarted().getComponent().getClassName());
    }

    @Test
    public void emptyRecognitionGivesAnEmptyTextAndTranslatesTheStandInText() throws Exception {
        AppDriver.signIn("13800000065");
        Pic2TextActivity text = (Pic2TextActivity) Pic2TextActivityTest.takeAll(Pic2TextActivityTest.crop(1, false));
        // A picture with no lines yields an empty recognised text.
        assertEquals("", text.etResult.getText().toString());

        Once.clearDone("TAKE_TWICE_LIMIT"); // the second take comes more than a second later, as a user's would
        TranslateActivity screen = (TranslateActivity) Pic2TextActivityTest.takeAll(Pic2TextActivityTest.crop(6, false));
        // With nothing recognised, the translate screen's original text becomes "测试数据", and that
        // is what gets translated.
        assertEquals("测试数据", screen.tvOriginData.getText().toString());
        assertTrue(translated(screen, "[en] 测试数据"));
    }

    /** The translation on open fails (the server refuses blank text); export still offers the formats. */
    @Test
    public void exportAfterAFailedTranslationOpensTheFormatChooser() throws Exception {
        TranslateActivity screen = translate("  ");
        // The test waits until the loading dialog has closed and the result view is disabled,
        // which is how the failed translation leaves the screen.
        assertTrue(AppDriver.idleUntil(() -> AppDriver.dialog() == null && !screen.tvResultData.isEnabled()));
        AppDriver.click(screen.pic2textLayoutOutput);
        assertTrue(AppDriver.visibleTexts(screen).containsAll(Arrays.asList("选择导出格式", "Txt", "Word")));
    }
}
