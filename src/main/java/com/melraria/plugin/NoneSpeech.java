package com.melraria.plugin;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;

import com.melraria.core.MelraRia;
import com.melraria.core.MelraRiaProxy;
import com.melraria.core.U7Code;
import com.melraria.core.base.ISpeech;
import com.melraria.util.MelraRiaLog;

import java.io.File;

/**
 * ISpeech that records the microphone to an AMR file in the cache folder. stop reports the file's
 * path as code 10; cancel deletes the file and reports nothing. playWav plays any file the system
 * player reads. start's content is not used.
 */
public class NoneSpeech implements ISpeech {
    private static final String sTag = "NoneSpeech";
    private MediaRecorder recorder;
    private File file;

    @Override
    public void u7Init(Activity activity, Bundle bundle) {
    }

    @Override
    public void start(String content) {
        // A recording still running holds the microphone: it is dropped first.
        cancel();
        file = new File(MelraRia.getInstance().getActivity().getCacheDir(), System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            MelraRiaLog.e(sTag, "start:" + e.getMessage());
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Ends the running recording; returns false when nothing was recorded.
     */
    private boolean end() {
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            MelraRiaLog.e(sTag, "stop:" + e.getMessage());
            recorded = false;
        }
        recorder.release();
        recorder = null;
        return recorded;
    }

    @Override
    public void cancel() {
        if (recorder != null) {
            end();
            file.delete();
        }
    }

    @Override
    public void stop() {
        if (recorder != null && end()) {
            MelraRiaProxy.onResult(U7Code.SDK_XFYUN_SPEECH, file.getPath());
        }
    }

    @Override
    public void playWav(String content) {
        MediaPlayer player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        try {
            player.setDataSource(content);
            player.prepare();
            player.start();
        } catch (Exception e) {
            MelraRiaLog.e(sTag, "playWav:" + e.getMessage());
            player.release();
        }
    }
}
