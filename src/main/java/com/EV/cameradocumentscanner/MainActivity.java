/*
 * Runs a camera screen that takes or picks a photo, lets the user crop and turn it, saves the crop
 * as a JPEG and hands it to ShowCropperedActivity1. onCreate requests permissions, copies OCR data
 * out of the assets, reads language names and codes from an XML asset and wires the buttons to two
 * click listeners. showPreview and showCropper switch between a photo layout and a cropper layout.
 * A shutter tap returns through onPictureTaken and an album pick through onActivityResult, and
 * both open the cropper. The static camera handle is shared with toggleTorch and released in
 * onPause, while accelerometer jolts trigger autofocus.
 */
package com.EV.cameradocumentscanner;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.EV.cameradocumentscanner.imaging.BitmapUtils;
import com.EV.cameradocumentscanner.camear.CameraPreview1;
import com.EV.cameradocumentscanner.camear.FocusView1;
import com.EV.cameradocumentscanner.ocr.R;
import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MainActivity extends Activity implements SensorEventListener, CameraPreview1.CameraStatusListener {

    /**
     * The external images table of the MediaStore; saveImage inserts one row here for each picture
     * it writes.
     */
    public static final Uri imageContentUri =MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Folder for captured and cropped JPEGs. It ends in a slash because saveImage and the crop
     * intent join it directly to a file name.
     */
    public static final String mediaDir =Environment.getExternalStorageDirectory().toString()+ "/AndroidMedia/";

    /**
     * Root for OCR data on external storage. copyTessData builds the tess folder and the default
     * picture path under it by plain string joining, so the trailing slash is needed.
     */
    private static final String ocrDir = Environment.getExternalStorageDirectory().toString() + "/Android/OCRTextScanner/";
    /**
     * The turn the cropper shows, given to the cropped image when it is saved. It starts at 0 with
     * each screen, as the cropper's view and rotateStep do.
     */
    int rotationAngle = 0;
    /**
     * Shared camera handle. initCamera takes it from cameraPreview, and onPause and onDestroy
     * release it and set it back to null. While it is null, toggleTorch calls initCamera before
     * touching the flash.
     */
    private static Camera camera = null;
    private static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static boolean enabled = true;
    private ImageView rotateButton,closeCropperButton;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    /**
     * Found only once the camera permission is granted, either in onCreate or in
     * onRequestPermissionsResult. It stays null otherwise, which is why the shutter tap and the
     * sensor handler check it first. cropImageView and cropperLayout are found at the same points.
     */
    CameraPreview1 cameraPreview;
    CropImageView cropImageView;
    RelativeLayout takePhotoLayout;
    LinearLayout cropperLayout;
    /**
     * OCR language code passed on to the result screen. onCreate sets it to eng, then replaces it
     * with the intent's lang extra, which is null when the extra is absent.
     */
    String language;
    public String tag;
    private InterstitialAd interstitialAd;
    private  ImageView	torchButton,helpButton,exitButton, shutterButton;
    private ImageButton albumButton;
    //load language file
    private ArrayList<String> languageNames;
    /**
     * Kept parallel to languageNames: loadLanguages adds one entry to each list per language
     * element, so equal indexes describe the same language.
     */
    private ArrayList<String> languageCodes;
    /**
     * Set by copyTessData only when the default picture is copied for the first time; it stays
     * null if the file was already there.
     */
    private String defaultPicturePath;
    private ImageView startCropperButton;
    boolean hasFlash = false;
    private boolean torchOn = false;
    private int mode = 1;
    /**
     * Limits the onResume animations to the first resume of this activity instance.
     */
    private boolean animationStarted = false;
    boolean cropMode=false;
    Camera.Parameters cameraParameters ;
    splashActivity1 splash = new splashActivity1();

    /**
     * Creates ocrDir and its tess subfolder, copies each file from the tess asset folder that is
     * not yet on disk, then copies the default picture. If a folder cannot be made, it returns
     * before copying anything. IO errors are swallowed: an error while copying the tess files
     * skips the rest of that loop and moves on to the default picture.
     */
    protected void copyTessData() {
        // make sure the directories exist
        final String[] paths = new String[] { ocrDir, ocrDir+getResources().getString(R.string.dataPath_tessFolder)+"/" };
        for (final String path : paths) {
            final File dir = new File(path);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    return; // The directory could not be created.
                }
            }
        }

        AssetManager assetManager = getAssets();
        try {
            // copy tessdata files
            final String[] tessFiles = assetManager.list(getResources().getString(R.string.dataPath_tessFolder));
            for (final String filename : tessFiles) {
                File file = new File(ocrDir+getResources().getString(R.string.dataPath_tessFolder)+"/"+filename);
                if(!file.exists()) {
                    InputStream in = assetManager.open(getResources().getString(R.string.dataPath_tessFolder)+"/"+filename);
                    OutputStream out = new FileOutputStream(ocrDir+getResources().getString(R.string.dataPath_tessFolder)+"/"+filename);
                    // Transfer bytes from in to out
                    final byte[] buffer = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, and each pass writes only the len bytes
                    // just read. For example, a 2500-byte file is copied as 1024, 1024 and 452.
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
        } catch (final IOException ignored) {
        }

        // copy default picture
        final String defaultPicture = getResources().getString(R.string.default_picture);
        final File defaultPictureFile = new File(ocrDir + defaultPicture);
        if (!defaultPictureFile.exists()) {
            try {
                defaultPicturePath = ocrDir + defaultPicture;
                final InputStream in = assetManager.open(defaultPicture);
                final OutputStream out = new FileOutputStream(ocrDir + defaultPicture);
                // Transfer bytes from in to out
                final byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                in.close();
                out.close();
            } catch (final IOException ignored) {
            }
        }
    }


    /**
     * Recursively mirrors an asset path into the app's external files folder. AssetManager.list
     * returns an empty array for a plain file, so a non-empty listing is treated as a folder: the
     * folder is created and each child is copied by a recursive call. An empty listing is opened
     * and streamed as a file, so an empty asset folder ends in a printed IOException.
     */
    public void copyAssetDir(String assetDir) {
        String destDir=getExternalFilesDir(null)+"/";
        String[] files;
        try {
            files = this.getAssets().list(assetDir);
            //如果是目录
            if (files.length > 0) {
                File file = new File(destDir + assetDir);
                file.mkdirs();
                for (String fileName : files) {
                    // Example: assetDir tessdata with the child eng.traineddata gives
                    // tessdata/eng.traineddata, which is copied to the same relative path under
                    // destDir.
                    String subPath = assetDir + "/" + fileName;
                    copyAssetDir(subPath);
                    assetDir = subPath.substring(0, subPath.lastIndexOf('/'));
                }
            } else {
                InputStream is = this.getAssets().open(assetDir);
                FileOutputStream fos = new FileOutputStream(new File(destDir + assetDir));

                int length = -1;
                byte[
                        ]
                        buffer = new byte[1024];
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                is.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    /**
     * Writes the picture to filePath plus fileName and registers it in the MediaStore, returning
     * the row's content Uri. A non-null bitmap takes precedence and is recompressed as JPEG at
     * quality 100; the raw jpeg bytes are written only when bitmap is null. On
     * FileNotFoundException or IOException it logs the error and returns null before any insert,
     * so callers must expect a null Uri.
     */
    private Uri saveImage(ContentResolver cr,
                                 final String title, long dateTaken, final String filePath, final String fileName,
                                 final Bitmap bitmap, final byte[] jpeg) {

        String filePathAndName = filePath + fileName;
        Uri uri = null;
        OutputStream outputStream = null;

        try {
            File dir = new File(filePath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);

            if(!file.createNewFile()){

            }else{
                outputStream = new FileOutputStream(file);
                if (null != bitmap) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            outputStream);
                } else {
                    outputStream.write(jpeg);
                }
            }

        } catch (final FileNotFoundException ex) {
            Log.e("MainActivity", ex.getMessage());
            return uri;
        } catch (final IOException ex) {
            Log.e("MainActivity", ex.getMessage());
            return uri;
        } finally {
            try{
                if (null != outputStream)
                    outputStream.close();
            }
            catch(Throwable t) {}
        }

        // The 7 only sizes the map; five columns are set. DATA holds the absolute path, so the row
        // points at the file just written.
        final ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATA, filePathAndName);

        uri = cr.insert(imageContentUri, values);

        return  uri;
    }

    /**
     * Requests a fresh interstitial. onCreate calls it once, and the AdListener calls it again
     * after each ad is closed.
     */
    private void loadAd(){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        interstitialAd.loadAd(adRequest);

    }
    /**
     * Used by the close-cropper button to drop the current picture and return to the live preview.
     */
    private void showPreview() {
        takePhotoLayout.setVisibility(View.VISIBLE);
        cropperLayout.setVisibility(View.GONE);
        cameraPreview.startPreview();

    }
    /**
     * Stops the camera preview; showPreview restarts it.
     */
    private void showCropper() {
        takePhotoLayout.setVisibility(View.GONE);
        cropperLayout.setVisibility(View.VISIBLE);

        cameraPreview.stopPreview();
    }

    /**
     * Handles the photo-screen buttons by view id. onCreate gives the btn_close id to the torch
     * button, so that case toggles the flash.
     */
    private OnClickListener mainClickListener = new OnClickListener(){

        @Override
        public void onClick(View v) {

            switch ( v.getId()){
                case R.id.btn_shutter:
                    // takePicture leads to onPictureTaken through the CameraStatusListener
                    // registered when the preview was found. Without the camera permission this
                    // tap does nothing.
                    if ( cameraPreview != null ) cameraPreview.takePicture();
                    break;
                case R.id.btn_album:
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // onActivityResult does not check this request code, so any OK result is
                    // decoded as the picked image.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.btn_close:
                    toggleTorch();
                    break;
            }
        }
    };
    /**
     * Position in the rotate cycle, from 1 to 4. Step 1 turns the cropper to 90, step 2 to 180,
     * step 3 to 270 and step 4 to 360, then the cycle wraps back to 1.
     */
    int rotateStep=1;
    private OnClickListener cropperClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch ( v.getId()){
                case R.id.btn_startcropper:
                    Bitmap croppedImage = cropImageView.getCroppedImage();
                    Toast.makeText(MainActivity.this, String.valueOf(cropImageView.getRotation()), Toast.LENGTH_LONG).show();
                    Bitmap roatatedBitmap = BitmapUtils.rotateBitmap(croppedImage,rotationAngle);

                    long dateTaken =System.currentTimeMillis();
                    // Dots replace colons in the time part of the name, so two saves within the
                    // same second produce the same name.
                    String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString()+".jpg";

                    Uri uri = saveImage(getContentResolver(),filename,dateTaken,mediaDir,filename,roatatedBitmap,null);

                    Intent imgintent = new Intent(MainActivity.this,ShowCropperedActivity1.class);
                    imgintent.setData(uri);
                    // Along with the MediaStore Uri, the next screen gets the file path, the pixel
                    // size, the turn and the OCR language as extras.
                    imgintent.putExtra("path", mediaDir + filename);
                    imgintent.putExtra("width", roatatedBitmap.getWidth());
                    imgintent.putExtra("height", roatatedBitmap.getHeight());
                    imgintent.putExtra("Angle",rotationAngle);
                    imgintent.putExtra("lang", language);
                    startActivity(imgintent);
                    // Only the width and height numbers were copied into the intent, so the bitmap
                    // can be recycled before this screen finishes.
                    roatatedBitmap.recycle();
                    finish();
                    break;
                case R.id.btn_closecropper:
                    showPreview();
                    break;
                case R.id.btn_rotate:

                    // Each tap sets an absolute angle rather than adding 90, and rotationAngle
                    // moves in step with the view. Taps one to four give 90, 180, 270 and 360, and
                    // a fifth tap gives 90 again.
                    if(rotateStep==1) {

                        Bitmap cBitmap = cropImageView.getCroppedImage();
                        cropImageView.setRotation(90);
                        rotationAngle=90;
                        rotateStep++;

                    }

                    else if(rotateStep==2) {

                        Bitmap cBitmap = cropImageView.getCroppedImage();
                        cropImageView.setRotation(180);
                        rotateStep++;
                        rotationAngle=180;
                    }
                    else if(rotateStep==3) {
                        Bitmap cBitmap = cropImageView.getCroppedImage();
                        cropImageView.setRotation(270);
                        rotateStep++;
                        rotationAngle=270;
                    }
                    else if(rotateStep==4) {
                        Bitmap cBitmap = cropImageView.getCroppedImage();
                        cropImageView.setRotation(360);
                        rotateStep=1;
                        // A 360 turn looks the same as 0, but the value 360 is what reaches the
                        // saved crop and the Angle extra.
                        rotationAngle=360;
                    }

                    break;

            }
        }
    };



    /**
     * Borrows the camera that cameraPreview holds and reads its parameters for toggleTorch. If the
     * preview has no camera yet, getParameters throws; the error is only logged, and
     * cameraParameters keeps its earlier value.
     */
    public void initCamera(){
        try{
            camera = cameraPreview.camera;
            cameraParameters = camera.getParameters();
            hasFlash = getApplicationContext().getPackageManager()
                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        }catch(Exception e){
            Log.e("Error", ""+e);
        }

    }

    /**
     * Switches the flash between torch mode and off through the shared cameraParameters. A
     * failure, such as a camera that is still null after initCamera, is logged and leaves torchOn
     * unchanged.
     */
    public void toggleTorch(){
        try{
            // hasFlash is forced true afterwards whatever the feature check said; initCamera runs
            // again only once onPause has released the camera.
            if(camera == null) {

                this.initCamera();
                hasFlash=true;
            }
            if(this.torchOn) {
                Log.i("info", "torch is turn off!");
                Toast.makeText(this, "torch is turn off！",Toast.LENGTH_SHORT).show();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                this.camera.setParameters(this.cameraParameters);
                this.torchOn = false;

            }else{
                Log.i("info", "torch is turn on!");
                Toast.makeText(this, "torch is turn On！",Toast.LENGTH_SHORT).show();
                cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                this.camera.setParameters(this.cameraParameters);
                camera.startPreview();

                this.torchOn = true;
            }
        }catch(Exception e){
            Log.e("Error", ""+e);
        }

    }

    /**
     * Parses the XML language file from the assets. For each language element it appends the text
     * of its first name child to languageNames and the text of its first code child to
     * languageCodes. For example, a language element whose name is English and whose code is eng
     * adds both values at the same index. Parse and IO errors are swallowed, and whatever was
     * added before the error stays in the lists.
     */
    protected void loadLanguages() {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db;
        try
        {
            db = dbf.newDocumentBuilder();
            Document doc;
            doc = db.parse(this.getAssets().open(getResources().getString(R.string.dataPath_languageFile)));
            NodeList nl = doc.getElementsByTagName("language");
            for(int i=0; i<nl.getLength(); i++) {
                Node node = nl.item(i);
                if(node instanceof Element) {
                    Element line = (Element) node;
                    // getElementsByTagName searches all descendants, so the first name found in
                    // document order is the one used.
                    NodeList subNodeList = line.getElementsByTagName("name");
                    Node subNodeListName = subNodeList.item(0);
                    this.languageNames.add(subNodeListName.getTextContent());
                    subNodeList = line.getElementsByTagName("code");
                    subNodeListName = subNodeList.item(0);
                    this.languageCodes.add(subNodeListName.getTextContent());
                }
            }
        }
        catch (ParserConfigurationException | IOException | SAXException e) {}
    }



    private float lastX=0;
    private float lastY=0;
    private float lastZ=0;
    /**
     * False until the first event arrives. That event seeds the last values, so its deltas are
     * zero rather than measured from 0; a resting z of about 9.8 would otherwise trigger a focus
     * right away.
     */
    private boolean sensorInitialized = false;




    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * Loads the picked image into the cropper and switches to the cropper screen. showCropper runs
     * even when decoding threw, and then the cropper keeps whatever image it had before.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On cancel nothing is decoded and the preview stays.
        if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Log.e("uri", uri.toString());
            ContentResolver cr = this.getContentResolver();
            try {
                InputStream in = cr.openInputStream(uri);
                Bitmap pickedImage = BitmapFactory.decodeStream(in);
                in.close();
                // The cropper's view shows the turn, and the crop gets it when it is saved.
                cropImageView.setImageBitmap(pickedImage);
            } catch (Exception e) {
                Log.e("Exception", e.getMessage(),e);
            }
            showCropper();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the default back action with a confirmation dialog; the exit button calls this too.
     * Because setCancelable is false, back or an outside tap cannot dismiss the dialog, so Yes
     * finishes the screen and No is the only other way out.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

        alertDialogBuilder.setTitle("Confirm");

        alertDialogBuilder
                .setMessage("Are you sure you want to exit the Application !").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                finish();
            }
        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
        alertDialogBuilder.create().show();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.e("MainActivity", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, and setContentView must run before
        // any findViewById below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        tag="momo";
        // The permission request is asynchronous and the code below continues at once. For that
        // reason the camera views are wired here only if the permission was already granted;
        // otherwise onRequestPermissionsResult wires them.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.CAMERA)) {
                Toast.makeText(this, "Camera Permission Required  ", Toast.LENGTH_LONG).show();

            }
            // request the permission
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }

        setContentView(R.layout.activity_take_phote);

        // These lists must exist before loadLanguages appends to them.
        languageNames = new ArrayList<String>();
        languageCodes = new ArrayList<String>();
        this.language = "eng";


        //ad section
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loadAd();
            }

        });


        loadAd();

        // copy tess data and default picture to external storage
        copyTessData();


        this.loadLanguages();
        //let's copy assets to external storage


        new Thread(new Runnable() {
            public void run() {
                // Runs off the UI thread and writes under getExternalFilesDir, a different root
                // from the ocrDir used by copyTessData, so the two copies work on separate files.
                copyAssetDir("tessdata");
            }
        }).start();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );
        // get the language received as parameter
        this.language = getIntent().getStringExtra("lang");

        torchButton = (ImageView) findViewById(R.id.btn_close);
        torchButton.setOnClickListener(mainClickListener);

        shutterButton = (ImageView) findViewById(R.id.btn_shutter);
        shutterButton.setOnClickListener(mainClickListener);

        albumButton = (ImageButton) findViewById(R.id.btn_album);
        albumButton.setOnClickListener(mainClickListener);

        helpButton = (ImageView) findViewById(R.id.help);
        helpButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });
        exitButton = (ImageView) findViewById(R.id.exit);
        exitButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        //startcroper
        startCropperButton = (ImageView) findViewById(R.id.btn_startcropper);
        startCropperButton.setOnClickListener(cropperClickListener);

        closeCropperButton = (ImageView) findViewById(R.id.btn_closecropper);
        closeCropperButton.setOnClickListener(cropperClickListener);
        rotateButton = (ImageView) findViewById(R.id.btn_rotate);
        rotateButton.setOnClickListener(cropperClickListener);


        takePhotoLayout = (RelativeLayout) findViewById(R.id.take_photo_layout);

        Log.i("MainActivity", "Show camera button pressed. Checking permission.");
        // Check if the Camera permission is already available.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Camera permission is available; set up the preview.

            cameraPreview = (CameraPreview1) findViewById(R.id.cameraPreviewS);
            FocusView1 focusView = (FocusView1) findViewById(R.id.view_focus);
            cropperLayout =(LinearLayout) findViewById((R.id.cropper_layout));
            cropImageView = (CropImageView) findViewById(R.id.CropImageView);

            cropImageView.setGuidelines(2);
            cameraPreview.setFocusView(focusView);
            cameraPreview.setOnCameraStatusListener(this);
        }
        else {
            // Camera permission has not been granted.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.CAMERA)) {
                Toast.makeText(this, "Camera Permission Required  ", Toast.LENGTH_LONG).show();

            }
            // request the permission
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
        // The listener is registered in onResume and removed in onPause, so readings arrive only
        // while this screen is in front.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);


    }

    /**
     * Frees the static camera if it is still held when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera.setParameters(this.cameraParameters);
            camera = null;
        }

        super.onDestroy();
    }


    /**
     * Releases the camera so it can be opened elsewhere and stops sensor events until onResume.
     * With camera set to null, the next torch tap runs initCamera again.
     */
    @Override
    protected void onPause() {

        if (camera!=null){
            camera.stopPreview();

            camera.release();

            camera = null;
            // Releasing the camera turns its torch off.
            torchOn = false;
        }
        sensorManager.unregisterListener(this);

        super.onPause();
    }

    /**
     * Decodes the JPEG bytes, saves the picture, reloads the saved copy from the MediaStore into
     * the cropper and switches to the cropper screen. Since saveImage prefers the bitmap, the file
     * is a recompressed copy; if decoding returns null, the raw bytes are written instead.
     */
    @Override
    public void onPictureTaken(byte[] data) {
        Log.i("TAG", "==onCameraStopped==");
        Bitmap cameraPicBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        long dateTaken =System.currentTimeMillis();

        String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss", dateTaken).toString()+".jpg";
        Uri uri = saveImage(getContentResolver(),filename,dateTaken,mediaDir,filename,cameraPicBitmap,data);
        try {
            // A picture that could not be saved is still shown.
            cropImageView.setImageBitmap(uri == null ? cameraPicBitmap : MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri));
        } catch (IOException e) {
            Log.e("MainActivity", e.getMessage());
        }
        showCropper();
    }

    /**
     * Only the first grant result is checked. That result is the camera, since CAMERA comes first
     * in every request array, and the storage results are not examined. On a grant, it wires the
     * same views that onCreate wires in its granted branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ( requestCode == 1 ) {
            Log.i("MainActivity", "Received response for Camera permission request.");

            // Check if the camera permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                cameraPreview = (CameraPreview1) findViewById(R.id.cameraPreviewS);
                FocusView1 focusView = (FocusView1) findViewById(R.id.view_focus);
                cropperLayout =(LinearLayout) findViewById((R.id.cropper_layout));
                cropImageView = (CropImageView) findViewById(R.id.CropImageView);

                cropImageView.setGuidelines(2);
                cameraPreview.setFocusView(focusView);
                cameraPreview.setOnCameraStatusListener(this);

                // camera permission has been granted, preview can be displayed
            } else {

                Toast.makeText(this, "Camera Permission has not been Granted  ", Toast.LENGTH_LONG).show();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * While the camera is denied, every resume repeats the permission request; the one-time
     * animations start on the first resume.
     */
    @Override
    protected void onResume() {
        // Check if the Camera permission is already available.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Camera permission has not been granted.
            if (shouldShowRequestPermissionRationale(
                    Manifest.permission.CAMERA)) {
                Toast.makeText(this, "Camera Permission Required  ", Toast.LENGTH_LONG).show();

            }
            // request the permission
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }

        if (camera != null) {
            Camera.open();
        }


        // The shutter turns from 0 to 90 degrees over 500 ms after an 800 ms delay. The crop hint
        // turns 90 degrees and then slides 50 pixels left; the set gives each animator 10 ms, so
        // the change looks instant.
        if(!animationStarted){
            ObjectAnimator rotate = ObjectAnimator.ofFloat(findViewById(R.id.btn_shutter), "rotation", 0f, 90f);
            rotate.setStartDelay(800);
            rotate.setDuration(500);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.start();

            View view = findViewById(R.id.crop_hint);
            AnimatorSet animatorSet = new AnimatorSet();
            final ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat( view, "rotation", 0f, 90f );
            final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat( view, "translationX",  0f, -50f );
            animatorSet.play(rotateAnimator).before(translationAnimator);
            animatorSet.setDuration(10);
            animatorSet.start();
            animationStarted = true;

        }

        sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    /**
     * Treats a change greater than 0.8 m/s² on any axis since the previous event as movement and
     * asks the preview to refocus. Example: a last z of 9.8 and a new z of 9.0 give a delta of
     * 0.8, which is not greater than 0.8, so no focus; a new z of 8.9 would trigger one.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];

        float z = event.values[2];

        if ( ! sensorInitialized ) {
            lastX = x;
            lastY = y;
            lastZ = z;
            sensorInitialized = true;
        }
        float deltaX = Math.abs(lastX - x);
        float deltaY = Math.abs(lastY - y);
        float deltaZ = Math.abs(lastZ - z);
        if (deltaX > 0.8 || deltaY > 0.8 || deltaZ > 0.8) {


            // the preview only exists once the camera permission is granted
            if (this.cameraPreview != null) {
                this.cameraPreview.autoFocus();
            }

        }
        // The last values are updated on every event, so slow drift spread over many events never
        // adds up to a trigger.
        this.lastX = x;
        this.lastY = y;
        this.lastZ = z;

    }



}
