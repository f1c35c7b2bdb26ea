/*
 * Photo plugin that registers itself as an activity listener in u7Init, starts the camera or
 * picker in takePhoto, and receives the answer in onActivityResult, matched by request code.
 * savePath is shared between takePhoto and that result, so a second takePhoto before the first
 * answer overwrites where the first picture goes. downPhoto fetches on a new thread into a cache
 * file named by the URL's MD5, so the same URL always maps to the same file.
 */
package com.melraria.plugin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.github.kevinsawicki.http.HttpRequest;
import com.melraria.core.MelraRia;
import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.ActivityAdapter;
import com.melraria.core.base.IPhoto;
import com.melraria.util.MelraRiaLog;
import com.melraria.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * IPhoto through the system's camera (type 1) or picture picker (any other type). The picture is
 * saved at the given path and reported as code 15; a download is saved in the cache folder and
 * reported as code 16. A cancelled pick or a failed download reports nothing.
 */
public class NonePhoto extends ActivityAdapter implements IPhoto {
    private static final String sTag = "NonePhoto";
    /**
     * Only results carrying this code are handled; any other request code is ignored.
     */
    private static final int REQUEST_PHOTO = 1015;
    private String savePath;

    @Override
    public void u7Init(Activity activity, Bundle bundle) {
        // This registration is how results from the started activity get to onActivityResult
        // below.
        MelraRiaProxy.addActivityListener(this);
    }

    @Override
    public void takePhoto(int type, String imageSavePath) {
        savePath = imageSavePath;
        Intent intent;
        // Type 1 opens the camera; 0, 2 or any other value opens the image picker.
        if (type == 1) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        }
        // Started from MelraRia's activity, so the result comes back through that activity.
        MelraRia.getInstance().getActivity().startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Another request, a cancel or an empty answer returns here without reporting anything.
        if (requestCode != REQUEST_PHOTO || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // The picker answers with a content Uri; the camera, given no output Uri, with a bitmap.
        try (OutputStream out = new FileOutputStream(savePath)) {
            if (data.getData() != null) {
                InputStream in = MelraRia.getInstance().getActivity().getContentResolver().openInputStream(data.getData());
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1.
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                in.close();
            } else {
                // If the answer has no extras or no "data" bitmap, this throws, and the catch
                // below handles it.
                Bitmap bmp = (Bitmap) data.getExtras().get("data");
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        } catch (Exception e) {
            // By the time this runs, the file at savePath has already been created or truncated by
            // FileOutputStream, yet no result is sent.
            MelraRiaLog.e(sTag, "takePhoto:" + e.getMessage());
            return;
        }
        MelraRiaProxy.onResult(U7Code.SDK_PHOTO_SUC, savePath);
    }

    @Override
    public void downPhoto(final String url) {
        // The file name is the MD5 of the URL, so downloading the same URL again writes to the
        // same file.
        final File file = new File(MelraRia.getInstance().getActivity().getCacheDir(), Utils.MD5(url));
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpRequest req = HttpRequest.get(url);
                    // HttpRequest.ok() is true only for status 200, so any other status, including
                    // other 2xx codes, is logged and nothing is reported.
                    if (!req.ok()) {
                        MelraRiaLog.e(sTag, "downPhoto:" + req.code());
                        return;
                    }
                    req.receive(file);
                } catch (Exception e) {
                    MelraRiaLog.e(sTag, "downPhoto:" + e.getMessage());
                    return;
                }
                // Reported from the download thread, not the UI thread.
                MelraRiaProxy.onResult(U7Code.SDK_PHOTO_DOWN_SUC, file.getPath());
            }
        }.start();
    }
}
