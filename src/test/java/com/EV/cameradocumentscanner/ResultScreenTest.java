/*
 * Robolectric tests of ShowCropperedActivity1, the result screen. Each test builds it from the
 * crop intent that the camera screen produces, waits for the OCR while its dialog shows, and reads
 * the text from the text1 editor. The buttons are then checked through what they leave behind:
 * clipboard contents, spoken and stopped speech, started chooser, view and help intents, and the
 * PDF file, whose text is read back with PdfTextExtractor. Pages are drawn in native graphics
 * mode, so the OCR gets real glyphs.
 */
package com.EV.cameradocumentscanner;

import static com.EV.cameradocumentscanner.Phone.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;

import com.EV.cameradocumentscanner.ocr.R;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The screen opened by the last call to open; text() and the button checks read from it.
     */
    private ShowCropperedActivity1 result;

    /** A white page, with a printed line of words when words is not empty. */
    private static Bitmap page(String words) {
        // 600 x 200 leaves room for a 48-pixel line that starts at x 130 with its baseline at y
        // 120.
        Bitmap page = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setTextSize(48);
        // A default Paint fills in black, so the words print black on white; an empty string draws
        // nothing and leaves a blank page.
        canvas.drawText(words, 130, 120, paint);
        return page;
    }

    /** Photographs the page, crops it and waits on the result screen for the OCR. */
    private String read(Bitmap page) throws Exception {
        MainActivity camera = Phone.cameraScreen();
        Phone.pick(camera, page);
        return open(Phone.crop(camera));
    }

    private String open(Intent crop) throws Exception {
        result = Robolectric.buildActivity(ShowCropperedActivity1.class, crop).setup().get();
        // Waits up to 300 rounds of 100 ms, thirty seconds, while the latest dialog shows, idling
        // the looper each round so that the OCR result can be posted back. The screen must have
        // shown a dialog, or getLatestDialog gives null here.
        for (int i = 0; i < 300 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(100);
            Phone.idle();
        }
        return text();
    }

    private String text() {
        return ((EditText) result.findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void ocrPutsThePrintedWordsInTheEditor() throws Exception {
        // trim ignores whitespace around the recognised line.
        assertEquals("HELLO WORLD", read(page("HELLO WORLD")).trim());
    }

    @Test
    public void aPageWithoutTextGivesTheInstructions() throws Exception {
        // With no words found, the editor must get a text that begins "INSTRUCTION :".
        assertTrue(read(page("")).startsWith("INSTRUCTION :"));
    }

    /** As when the crop could not be saved: no picture to read, and no PDF to open. */
    @Test
    public void withoutAPictureTheWaitEndsWithNoText() throws Exception {
        // An empty intent has no path and no extras, so there is nothing to read: the wait must
        // end with an empty editor and the dialog closed.
        assertEquals("", open(new Intent()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(result, R.id.pdf);
        // With no PDF written, the pdf button must start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        read(page("COPY ME"));
        click(result, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must equal the editor's text.
        assertEquals(text(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void speakSpeaksTheTextAndTheNextPressStops() throws Exception {
        ShowCropperedActivity1.readyToSpeak = true;
        read(page(""));
        click(result, R.id.speak);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(text(), shadowOf(tts).getLastSpokenText());
        // The first press speaks the editor's text, and the second press stops the same
        // TextToSpeech instance.
        assertFalse(shadowOf(tts).isStopped());
        click(result, R.id.speak);
        assertTrue(shadowOf(tts).isStopped());
    }

    @Test
    public void shareOffersTheTextToSend() throws Exception {
        read(page(""));
        click(result, R.id.share);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the editor's text with "\n \n" in front.
        assertEquals("\n \n" + text(), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The ad stand-in never has an ad, so the PDF button goes straight on to the file. */
    @Test
    public void pdfHoldsTheTextAndOpensWithNoAdInTheWay() throws Exception {
        assertEquals("PRINTED PAGE", read(page("PRINTED PAGE")).trim());
        click(result, R.id.pdf);
        // The button writes to a fixed file name in a PDF folder on external storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "PDF/Image To Text.pdf");
        PdfReader reader = new PdfReader(pdf.getPath());
        String written = new PdfTextExtractor(reader).getTextFromPage(1);
        assertTrue(written, written.contains("PRINTED PAGE"));
        reader.close();
        // After writing, the button starts a view intent for the file with type application/pdf.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(pdf), view.getData());

        // A PDF that cannot be written, as when its folder cannot be made, is not opened.
        File folder = pdf.getParentFile();
        pdf.delete();
        folder.delete();
        // A plain file where the folder should be means the folder cannot be made, so writing the
        // PDF fails.
        assertTrue(folder.createNewFile());
        // Clears the first PDF's view intent, so that only a new start would show up below.
        shadowOf(app).clearNextStartedActivities();
        try {
            click(result, R.id.pdf);
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Removes the file so later runs can make the folder again.
            folder.delete();
        }
    }

    @Test
    public void arrowAndBackGoToTheCameraScreen() throws Exception {
        read(page(""));
        click(result, R.id.arrow);
        // Both the arrow and back must start the camera screen, and back also finishes this one.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        result.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void helpOpensABrowsableViewOnlyWhenSomethingShowsIt() throws Exception {
        read(page(""));
        // With checking on, startActivity starts only intents that something resolves, so with no
        // viewer the help press starts nothing.
        shadowOf(app).checkActivities(true);
        shadowOf(app).clearNextStartedActivities();
        click(result, R.id.help);
        assertNull(shadowOf(app).getNextStartedActivity());

        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "viewer";
        viewer.activityInfo.name = "viewer.Viewer";
        // Registers a viewer for browsable view intents, after which the help intent resolves and
        // is started.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).addCategory(Intent.CATEGORY_BROWSABLE), viewer);
        click(result, R.id.help);
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertTrue(help.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
