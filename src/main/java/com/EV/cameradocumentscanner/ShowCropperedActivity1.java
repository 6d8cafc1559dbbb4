/*
 * Displays a picked image, runs Tesseract OCR on it on a background thread, and puts the
 * recognized text in an editable field that the user can copy, share, hear spoken or export to a
 * PDF. onCreate sets up every view, initializes the OCR engine with the app's external files
 * directory, reads the image URI from the launching Intent, and only then starts the worker
 * thread. The worker loads the image, converts it to grayscale, reads the text into ocrText, and
 * posts the result and the dialog dismissal back to the main thread through handler. ocrText is
 * shared by the worker, the PDF writer and the PDF button, while copy, share and speech read the
 * field's current contents.
 */
package com.EV.cameradocumentscanner;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EV.cameradocumentscanner.imaging.BitmapUtils;
import com.EV.cameradocumentscanner.ocr.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Shows the cropped image and the text recognized in it.
 */
public class ShowCropperedActivity1
        extends Activity implements TextToSpeech.OnInitListener
{

    /**
     * Set in onCreate to the external files directory plus a trailing slash; it is static, so
     * every instance shares the last value written.
     */
    private static String outputDir = "";
    /**
     * Tesseract language code passed to init, which looks for the matching trained data under
     * outputDir.
     */
    private static String language = "eng";
    /**
     * Written by the worker thread and read on the main thread by the posted runnable and by the
     * PDF button; it stays null until the worker assigns it.
     */
    private String ocrText;
    /**
     * Rebuilt on every toGrayscale call, and only that method uses it.
     */
    private ColorMatrix cm;
    private TextView textView;
    private TextToSpeech tts;
    ImageButton copyButton, shareButton, speakButton,arrowButton;

    EditText textEditor;
    Button computeButton;
    int layoutWidth;
    int layoutHeight;
    private ProgressDialog progressDialog;
    boolean initialized=false;
    private ImageView imageView;
    private boolean busy = false;
    /**
     * One engine per activity instance; the worker calls end() after a single recognition, so this
     * engine handles only one image.
     */
    private TessBaseAPI tessApi = new TessBaseAPI();
    /**
     * Created during field initialization on the main thread, so runnables posted from the worker
     * run on the main thread's Looper.
     */
    private Handler handler = new Handler();
    private ImageView pdfButton;
    private ImageView helpButton;
    /**
     * Set from the launching Intent's data in onCreate before the worker starts, and the worker
     * reads it.
     */
    private Uri imageUri;
    private InterstitialAd adInterstitial;


    /**
     * Runs off the main thread. Any exception is logged and leaves no text, and the view updates
     * are handed back through handler.
     */
    private Runnable ocrRunnable = new Runnable() {
        public void run() {
            try {
                // If loadBitmap returns null, toGrayscale throws when it reads the width, and the
                // catch below still dismisses the dialog.
                tessApi.setImage(toGrayscale(loadBitmap(imageUri)));

                // Blocks until recognition finishes; this is the slow step that the progress
                // dialog covers.
                ocrText = tessApi.getUTF8Text();
                // Frees the native engine right after the text is read; nothing in this class uses
                // tessApi afterwards.
                tessApi.end();
                handler.post(new Runnable() {
                    public void run() {
                        // An empty result is replaced by usage instructions, and because ocrText
                        // itself changes, a PDF export would contain those instructions.
                        if (ocrText.equals("")) {
                            ocrText = "INSTRUCTION :\n1/Choose Image That Contain Text. \n2/You need to take sharp images with good lightning for best results. \n3/The Camera Document Scanner Text Scanner cannot read handwriting. \n";

                        }
                        textEditor.setText(ocrText);
                        progressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                Log.e("Exception", e.getMessage(), e);
                // Empty text makes the PDF button do nothing, because its click handler checks for
                // the empty string.
                ocrText = "";
                handler.post(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        }
    };


    /**
     * Decodes the full image through the content resolver; on any failure it logs and returns
     * null, which the caller must handle.
     */
    private Bitmap loadBitmap(Uri imageUri) {
        Bitmap bm = null;
        try {

            bm = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);

        } catch (Exception e) {
            Log.e("[Android]", e.getMessage());
            Log.e("[Android]", "Directory for：" + imageUri);
            e.printStackTrace();
        }
        return bm;
    }

    int pageCount = 0;

    /**
     * Static, so the speech toggle state is shared across instances of this activity; toggleSpeech
     * flips it on every tap.
     */
    public static boolean readyToSpeak = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_croppered);

        final AdView mAdView = (AdView) findViewById(R.id.adView);

        mAdView.loadAd(new AdRequest.Builder().build());



        outputDir = getExternalFilesDir("") + "/";
        Log.e("---------", outputDir);
        // The second argument is this activity as the OnInitListener, so onInit is called once the
        // engine is ready.
        tts = new TextToSpeech(this, this);

        // Created here but started only at the end of setup, after tessApi.init has run and
        // imageUri has been read, because the worker needs both.
        Thread thread = new Thread(ocrRunnable);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_TRADITIONAL);
        progressDialog.setMessage("Is identifying...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.setProgress(0);
        // Not cancelable, and in this class only what ocrRunnable posts through handler dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        computeButton = (Button) findViewById(com.EV.cameradocumentscanner.ocr.R.id.compute);
        computeButton.setVisibility(View.INVISIBLE);

        imageView = (ImageView) findViewById(R.id.image);

        helpButton = (ImageView) findViewById(R.id.help);


        helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);

                if (intent.resolveActivity(getPackageManager()) != null) startActivity(intent);
            }
        });

        pdfButton = (ImageView) findViewById(R.id.pdf);

        pdfButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (adInterstitial.isLoaded()) {
                    adInterstitial.show();
                }
                // openPdf runs only when createPdf has just written the file at the fixed path.
                if (!ocrText.equals("") && createPdf()){
                    openPdf();}
            }
        });  arrowButton=(ImageButton) findViewById(R.id.arrow);
        arrowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent intent = new Intent(ShowCropperedActivity1.this, MainActivity.class);
                startActivity(intent);
            }
        });


        textView = (TextView) findViewById(R.id.tex);

        textEditor = (EditText) findViewById(R.id.text1);


        // Pixel size of the image from the launching Intent; a missing extra gives 0, which skips
        // the resize and keeps the layout's own height.
        int imageWidth = getIntent().getIntExtra("width", 0);
        int height = getIntent().getIntExtra("height", 0);
        if (imageWidth != 0 && height != 0) {
            int width = BitmapUtils.getScreenWidth(this);

            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutWidth = width;
            // Scales the height by the factor that fits the image to the screen width, keeping the
            // aspect ratio: a 540 by 800 image on a 1080-pixel-wide screen gives 1080/540 = 2.0
            // and a height of 1600. The float cast keeps integer division from truncating the
            // ratio.
            layoutHeight = (int) ( ((float) width/imageWidth)*height);
            layoutParams.height = layoutHeight;
            imageView.setLayoutParams(layoutParams);

            Log.e("ShowCropperedActivity1", "imageView.getLayoutParams().width:" + imageView.getLayoutParams().width);

        }

        imageUri = getIntent().getData();


        imageView.setImageURI(imageUri);


        // Must run before thread.start below, because the worker calls setImage and getUTF8Text on
        // this engine.
        tessApi.init(outputDir, language);
        // PSM_AUTO lets Tesseract find the page layout itself, without orientation and script
        // detection.
        tessApi.setPageSegMode(TessBaseAPI.PageSegMode.PSM_AUTO);

        thread.start();


        copyButton = (ImageButton) findViewById(R.id.copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Toast.makeText(ShowCropperedActivity1.this, "Copied", Toast.LENGTH_SHORT).show();
                // The toast is shown before the copy, and the boolean result is ignored, so the
                // toast appears even when copyToClipboard returns false.
                copyToClipboard(ShowCropperedActivity1.this, textEditor.getText().toString());


            }

        });






        speakButton = (ImageButton) findViewById(R.id.speak);
        speakButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                toggleSpeech();

            }});


        shareButton = (ImageButton) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlphaAnimation clickbutton = new AlphaAnimation(1F, 0F);
                clickbutton.setDuration(1000);
                // Two line breaks are put before the field's current text, so any edits the user
                // made are shared.
                String msg = "\n \n" + textEditor.getText().toString();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                // Add data to the intent, the receiving app will decide
                // what to do with it.

                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);

                // A null title gives the chooser the system's default title.
                startActivity(Intent.createChooser(sharingIntent, null));

                Toast.makeText(ShowCropperedActivity1.this, "Copy", Toast.LENGTH_SHORT).show();
            }
        });

        // Only the PDF button shows this ad, and only after it has finished loading.
        adInterstitial = new InterstitialAd(this);


        adInterstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        // Reloads after each close so that the next PDF tap can show a fresh ad.
        adInterstitial.setAdListener(new AdListener() {
            public void onAdClosed() {

                loadAd();
            }
        });


        loadAd();
    }

    /**
     * Builds a request that marks the given device as a test device and starts an asynchronous
     * load; isLoaded becomes true only when the load completes.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()

                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();

        adInterstitial.loadAd(adRequest);

    }
    //--------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onDestroy() {

        // stop cuts off any speech in progress, and shutdown frees the engine, which cannot be
        // used afterwards.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    //-------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void onInit(int status) {

        // Sets US English as the speech language; a missing or unsupported language is only
        // logged, and later taps still call speak.
        if (status == TextToSpeech.SUCCESS) {

            int result = tts.setLanguage(Locale.US);

            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }

        } else {
            Log.e("TTS", "Initilization Failed");
        }


    }
    //----------------------------------------------------------------------------------------------------------


    private void toggleSpeech() {
        String text = textEditor.getText().toString();
        // Each tap flips readyToSpeak: when it is true, the current field text is spoken and
        // anything queued is dropped (QUEUE_FLUSH); when it is false, speech stops.
        if (readyToSpeak) {

            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            readyToSpeak = false;
        } else {
            tts.stop();

            readyToSpeak = true;
        }

    }
    //------------------------------------------------------------------------------------------------------------------------


    public Bitmap toGrayscale(Bitmap mutableBitmap) {
        // A saturation of 0 turns each pixel's color into its luminance-weighted gray and keeps
        // alpha.
        cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        // The result is drawn into a new ARGB_8888 bitmap of the same size, so the input is left
        // unchanged and does not need to be mutable.
        Bitmap grayBitmap = Bitmap.createBitmap(mutableBitmap.getWidth(), mutableBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(grayBitmap);
        c.drawBitmap(mutableBitmap, 0, 0, paint);
        return grayBitmap;
    }

    //--------------copy the datat -----------------------------------------------------------------


    public boolean copyToClipboard( Context context, String text ) {
        boolean isClipboard = false;
        try {
            // Before Honeycomb only the text-based android.text.ClipboardManager exists; later
            // versions use the ClipData API.
            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
                ClipboardManager clipboard = ( ClipboardManager ) context
                        .getSystemService( Context.CLIPBOARD_SERVICE );
                clipboard.setText( text );
            } else {
                android.content.ClipboardManager clipboard = ( android.content.ClipboardManager ) context
                        .getSystemService( Context.CLIPBOARD_SERVICE );
                // The empty string is the clip's label, not its content.
                android.content.ClipData clip = android.content.ClipData.newPlainText( "", text );
                clipboard.setPrimaryClip( clip );
            }
            // Reached only when no exception was thrown; any failure leaves the result false.
            isClipboard = true;
        } catch( Exception e ) {
        }

        return isClipboard;
    }





    //-------------------------------------------------------------- pdf------------------------------------------------------------------------

    public boolean createPdf(){

        // Created before the try so that the finally block can close it on every path.
        Document document = new Document();

        String pdfPath   = "";


        try {
            // Writes under a PDF folder at the root of shared external storage; openPdf builds the
            // same path, so the two must change together.
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";

            File dir = new File(path);
            if(!dir.exists())
                dir.mkdirs();

            Log.d("PDFCreator", "PDF Path: " + path);

            // The file name is fixed, so each export overwrites the previous one.
            pdfPath  = path +"/Image To Text.pdf";

            // Binds the writer to the document, so content added after open goes to this stream.
            PdfWriter.getInstance(document, new FileOutputStream(pdfPath));


            document.open();
            // add the title
            Paragraph parTitle = new Paragraph("");
            Font titleFont = new Font(Font.HELVETICA);
            titleFont.setSize(16);
            parTitle.setAlignment(Element.ALIGN_CENTER);
            parTitle.setFont(titleFont);
            // The title paragraph is empty, so it only adds a blank line at the top.
            document.add(parTitle);

            // Uses ocrText, which holds the recognized text or the instructions, not the current
            // contents of the editor.
            Paragraph parText = new Paragraph(ocrText);
            Font textFont = new Font(Font.COURIER, 14, Color.GREEN);
            parText.setAlignment(Element.ALIGN_CENTER);
            parText.setFont(textFont);
            document.add(parText);

            Phrase headerPhrase = new Phrase("");
            HeaderFooter header = new HeaderFooter(headerPhrase, false);
            document.setHeader(header);






            Toast.makeText(getApplicationContext(),
                    "Created...", Toast.LENGTH_SHORT).show();
            // The finally block closes the document before the caller sees true, so the file is
            // complete before openPdf opens it.
            return true;


        }  catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
        }
        catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        }
        finally{
            // Closing finishes the PDF output, and it runs on success and on failure alike.
            document.close();
        }
        return false;

    }


    //------------------------------------- open pdf file -----------------------------------------------
    void openPdf() {

        // Opens the file written by createPdf in whichever app handles PDFs.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";

        File file = new File( path , "Image To Text.pdf") ;
        intent.setDataAndType( Uri.fromFile(file) , "application/pdf" );

        startActivity(intent);
    }


    /**
     * super.onBackPressed finishes this activity, and MainActivity is then started anew.
     */
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences pre = getSharedPreferences("MyData", MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        pageCount = pre.getInt("count",pageCount);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        finish();
        startActivity(intent);

    }

}
