/*
 * Runs at launch: on a first run it shows a privacy policy dialog, then goes to MainActivity by
 * one of two timed paths. Agreeing sets "my_first_time" in the MyData preferences and "agreed" in
 * the default preferences, so later launches skip the dialog. With camera permission granted, a
 * CameraView is built, released after 2 seconds, and MainActivity is started; otherwise camera and
 * storage permissions are requested and MainActivity starts after 10 seconds whatever the answer.
 * Each path ends with finish() in a finally block, and refusing the policy finishes the splash at
 * once.
 */
package com.EV.cameradocumentscanner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.EV.cameradocumentscanner.camear.CameraView;
import com.EV.cameradocumentscanner.ocr.R;

public class splashActivity1 extends Activity{
    /**
     * Same preference file name that ShowCropperedActivity1 reads its count from; here it holds
     * the first-run flag.
     */
    final String prefsName = "MyData";
    /**
     * Kept as a field so the splash thread can release it after the delay; it is built only when
     * the camera permission is granted.
     */
    private CameraView cameraView;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Must run before setContentView, which fixes the window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // The flag is passed as both value and mask, so only that flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This layout stays on screen for the whole wait on both paths.
        setContentView(R.layout.splash_layout);


        // MODE_PRIVATE makes the file readable only by this app.
        SharedPreferences pre = getSharedPreferences(prefsName,MODE_PRIVATE);
      // Defaults to true when the key has never been written, so a fresh install takes the
      // first-run branch.
      boolean firstTime = pre.getBoolean("my_first_time",true);

        if (firstTime) {

            // The agreement flag lives in the default preferences, a different file from
            // prefsName, so agreeing writes to both files.
            final SharedPreferences pres = PreferenceManager.getDefaultSharedPreferences(this);
            // The dialog appears only while "agreed" is unset.
            if (!pres.getBoolean("agreed", false)) {
                // The builder chain ends with show(), after the long policy text is set as the
                // message.
                new AlertDialog.Builder(this).setTitle("Review Privacy Policy")
                        .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor edit = pres.edit();
                                edit.putBoolean("agreed", true);
                                // commit writes synchronously and returns once the value is
                                // stored, so both flags are saved before navigation starts.
                                edit.commit();
                                // Clearing the first-run flag sends later launches straight to the
                                // permission check in the else branch below.
                                pre.edit().putBoolean("my_first_time", false).commit();





                                // Runs the same two paths as the later-launch branch below, but
                                // from the dialog's positive button rather than from onCreate.
                                if (ActivityCompat.checkSelfPermission(splashActivity1.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                                    // Built only when the permission is already granted; the
                                    // thread releases it before starting MainActivity.
                                    cameraView = new CameraView(splashActivity1.this, Camera.CameraInfo.CAMERA_FACING_BACK, CameraView.ScaleMode.FitToParent);
                                    // The delay runs on a separate thread so the main thread can
                                    // draw the splash layout in the meantime.
                                    Thread splashTread = new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // An interrupt jumps to the catch, which skips
                                                // startActivity, and the finally block still
                                                // finishes the splash.
                                                sleep(2000);
                                                Intent intent = new Intent(splashActivity1.this, MainActivity.class);
                                                cameraView.release();
                                                startActivity(intent);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } finally {
                                                // Runs after startActivity or after an interrupt, so
                                                // the splash does not stay in the back stack.
                                                finish();
                                            }

                                        }
                                    };
                                    // The dialog callback returns at once, and this thread carries
                                    // out the wait and the navigation.
                                    splashTread.start();
                                } else {
                                    // True only after the user has refused once without choosing
                                    // not to be asked again; in that case a toast explains the
                                    // need before the request.
                                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                        Toast.makeText(splashActivity1.this, "Camera Permission Required  ", Toast.LENGTH_LONG).show();
                                    }

                                    // Uses request code 1; the answer arrives in
                                    // onRequestPermissionsResult, while the thread below starts
                                    // without waiting for it.
                                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                                    Thread splashTread = new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Waits 10 seconds, during which the permission
                                                // prompt may be answered; no CameraView exists on
                                                // this path, so nothing is released.
                                                sleep(10000);
                                                Intent intent = new Intent(splashActivity1.this, MainActivity.class);
                                                startActivity(intent);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            } finally {
                                                finish();
                                            }

                                        }
                                    };
                                    splashTread.start();
                                }
                            }
                        })

                        .setNegativeButton("DisAgree", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Refusing the policy finishes the splash without writing either
                                // flag, so the dialog appears again on the next launch.
                                finish();
                            }
                        })
                        .setMessage("Effective date: Sep\u00a012, 2017\n" +
                                "The security and confidentiality of your data is our top priority. Acme Labs Studio collects and uses your personal data exclusively within the framework of the provisions of the data protection legislation of the Federal Republic of Germany. Hereinafter, we present the type, scope and purpose of the collection and use of personal data when using our app. You can access this declaration at any time on our website at\u00a0http://policy.example/p/privacy-policy.html\n" +

                                "1. Subject of data protection\n" +
                                "The subject of data protection is personal data. This includes, for instance, details such as the name, e-mail address or telephone number, or usage data, if applicable. Usage data are such data that are required or created in order to use our apps, such as details on the start, end and scope of the usage of our app.\n" +

                                "2. Collection and use of data\n" +
                                "Automatic data collection: when accessing Acme Labs apps, our apps automatically send data for technical reasons. The following data are stored separately from other data that you may send to Acme Labs under certain circumstances:\n" +
                                "Date and time of the access\n" +
                                "Operating system used\n" +
                                "URL of the website visited previously\n" +
                                "Volume of data sent\n" +
                                "These data are stored for technical reasons only.\n" +

                                "3. App permissions\n" +
                                "Our app use the following permissions:\n" +
                                "Access to the camera: The App requires access to the camera in order to enable you to scan pictures with the camera\n" +
                                "Permission for calendar: If you want to use calendar based proposals for smart naming you can optionally allow this permission.\n" +
                                "Permissions for contacts: If you would like to use your contacts for sending scans you can optionally allow this permission.\n" +
                                "Permission for location: If you want to use location based proposals for smart naming you can optionally allow this permission.\n" +
                                "iOS only:\n" +
                                "Permission for Push Notifications: Optional you can allow the app to send push notifications, e.g. for reminders.\n" +
                                "Mobile Data: Optional permission to use the mobile data network for uploading your files to the cloud storage service of your choice.\n" +
                                "Android only:\n" +
                                "Read Google Services and Account configuration: Used for upload to Google Drive and for purchasing via the Google Play Store.\n" +
                                "Permission for Storage: Permission to read / write to the internal storage of the device.\n" +

                                "4. Data provided by the user\n" +
                                "We need data and, where applicable, additional information from you in order to respond to your queries, suggestions and criticism, and in order to detect technical faults, abuse and illegal use of our services. In addition, you can also provide additional personal data (e.g. details about your device type, language settings, use of iCloud etc.] on a voluntary basis. If you are using the App function “Contact Support” the following data will be transmitted and a text file with information about crashes and errors will be attached. Excluding your email address all data can be edited before it is send to us.\n" +
                                "User ID\n" +
                                "Bundle ID\n" +
                                "App Version and purchase (if any)\n" +
                                "Device Information\n" +
                                "Camera configuration\n" +
                                "Language Settings\n" +
                                "Cloud status\n" +
                                "Autoupload status\n" +
                                "OCR status and languages\n" +

                                "5. Disclosure of data\n" +
                                "We do not disclose your personal data to third parties without having informed you in advance and having obtained your consent. Only in the following exceptions we may disclose your personal data to third parties without having notified you in advance:\n" +
                                "Insofar as it serves to determine any illegal use of our website or the app or criminal prosecution, personal data may be disclosed to law-enforcement authorities and, in the event of specific indications of the existence of legal violations, to damaged third parties, if applicable. The disclosure of data may also occur if it serves to enforce general terms and conditions or other agreements. Furthermore, we are legally obligated to disclose information to certain public offices on their request, including law enforcement bodies, authorities which may impose fines and fiscal authorities.\n" +

                                "Occasionally, we require external agencies and service providers for the provision of services. In such cases, the information is disclosed to these companies or persons for further processing. These external service providers are carefully selected by us and regularly assessed in order to ensure that your privacy is protected. The service providers may use personal data exclusively for the purposes stated by us in observance with this data protection declaration.\n" +
                                "Within the framework of the development of our business, the structure of Acme Labs\u00a0 may change. The legal form may be changed and subsidiaries or holdings established, purchased or sold. For such transactions, customer data are disclosed along with the part of the company that is to be transferred. Whenever personal data are disclosed to third parties, in the above scope, we will ensure that the transmission takes place in accordance with this data protection declaration and the relevant data protection laws.\n\n" +

                                "6. Deletion of your data\n" +
                                "Insofar as your data is no longer required for the above purposes, it is deleted. In the event that data needs to be stored for legal reasons, it is blocked instead. The data will then no longer be available for further use.\n" +

                                "7. Right of information and correction\n" +
                                "You have the right to receive information on the data stored by Acme Labs\u00a0relating to you. You also have the right to correct, block and have deleted incorrect data. To this end, please contact privacy@acmelabs.example\n" +

                                "8. Amendment to this data protection declaration\n" +
                                "Acme Labs\u00a0reserves the right to amend this data protection declaration. The current version of the data protection declaration can be accessed at any time at http://policy.example/p/privacy-policy.html").show();

            }




        }else {
            // For later launches, the same 2-second path runs when the camera permission is
            // granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {

                cameraView = new CameraView(this, Camera.CameraInfo.CAMERA_FACING_BACK, CameraView.ScaleMode.FitToParent);
                Thread splashTread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Same 2-second wait as the first-run path; an interrupt skips
                            // startActivity, and finally still finishes the splash.
                            sleep(2000);
                            Intent intent = new Intent(splashActivity1.this, MainActivity.class);
                            // Released before MainActivity is started.
                            cameraView.release();
                            startActivity(intent);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }

                    }
                };
                splashTread.start();
            } else {
                // As in the first-run branch, the toast shows only when the system advises a
                // rationale.
                if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    Toast.makeText(this, "Camera Permission Required  ", Toast.LENGTH_LONG).show();
                }

                // Asks for camera, storage write and storage read together; the results come back
                // in onRequestPermissionsResult in the same order as this array.
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                Thread splashTread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // Starts MainActivity after 10 seconds even if some permissions were
                            // refused.
                            sleep(10000);
                            Intent intent = new Intent(splashActivity1.this, MainActivity.class);
                            startActivity(intent);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } finally {
                            finish();
                        }

                    }
                };
                splashTread.start();
            }
        }

    }



    /**
     * Receives permission results; granResults follows the order of the requested permissions, so
     * index 0 belongs to the first one requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String [] permissions, int[] granResults) {
        super.onRequestPermissionsResult(requestCode,permissions,granResults);
        // Only request code 0 is handled here; other codes reach only the super calls.
        if (requestCode == 0 ){
            if (granResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(this,"Please Set Camera Permissions  ", Toast.LENGTH_LONG).show();
                // Builds a CameraView for the back camera and releases it at once, so the camera
                // is not left held.
                cameraView = new CameraView(this, Camera.CameraInfo.CAMERA_FACING_BACK, CameraView.ScaleMode.FitToParent);
                cameraView.release();
            }else {
                Toast.makeText(this,"Camera Permission has not been Granted  ", Toast.LENGTH_LONG).show();
            }

        }else {
            super.onRequestPermissionsResult(requestCode,permissions,granResults);

        }
    }


}
