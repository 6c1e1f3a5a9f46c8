/*
 * Tests BJMFoundationHelpler's voice features under Robolectric: recording behind the microphone
 * permission, reading a voice file's length, playing it, and switching audio routing when a
 * headset comes and goes. Each test starts the app through AppTestSupport and calls the helper's
 * static methods. It then reads the helper's private static fields (mRecorder, mPlayer,
 * mSensorManager, audioManager) by reflection, so the shadows of those exact objects can be
 * checked. The playback tests share voiceFile, which writes a file and registers media info so the
 * shadow player accepts it.
 */
package org.zaltador.foundation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.gf.p2h5twtw.hwyad.gash.AppActivity;
import com.gf.p2h5twtw.hwyad.gash.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FoundationMediaTest {

    @Test
    public void voiceRecordAsksForMicrophoneThenRecords() {
        AppActivity activity = AppTestSupport.startApp();
        String path = new File(activity.getFilesDir(), "voice.amr").getPath();
        // Without RECORD_AUDIO granted, startVoiceRecord returns -1 and asks for the permission
        // instead, with request code 10023 and that single permission.
        assertEquals(-1, BJMFoundationHelpler.startVoiceRecord(path));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(10023, request.requestCode);
        assertArrayEquals(new String[] { Manifest.permission.RECORD_AUDIO }, request.requestedPermissions);

        // Granting the permission on the application shadow is what lets the second call return 1.
        // The recorder is read after that call because the test inspects the one the successful
        // start created.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(1, BJMFoundationHelpler.startVoiceRecord(path));
        ShadowMediaRecorder recorder = shadowOf(
                (MediaRecorder) ReflectionHelpers.getStaticField(BJMFoundationHelpler.class, "mRecorder"));
        // The recorder must be recording from the microphone with the AMR_WB encoder at 16000 Hz
        // into exactly the path passed in.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.AudioEncoder.AMR_WB, recorder.getAudioEncoder());
        assertEquals(16000, recorder.getAudioSamplingRate());
        assertEquals(path, recorder.getOutputPath());
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Recording also takes transient audio focus, seen through the last focus request on the
        // activity's AudioManager.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, shadowOf(audio).getLastAudioFocusRequest().durationHint);

        // While recording, getMicVolumn reports 1. After stopping it reports 0 and focus is
        // abandoned.
        assertEquals(1, BJMFoundationHelpler.getMicVolumn());

        // Stopping must release the recorder (RELEASED, not just stopped), so the shadow taken
        // earlier is reused to check it.
        BJMFoundationHelpler.stopVoiceRecord();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertEquals(0, BJMFoundationHelpler.getMicVolumn());
        assertNotNull(shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    // A voice file of 4.5 s that the media player knows.
    private static File voiceFile(AppActivity activity) throws Exception {
        // The 64 bytes only make the file exist; the duration comes from the media info registered
        // below, not from the file's content.
        File voice = new File(activity.getFilesDir(), "voice.amr");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            out.write(new byte[64]);
        }
        // the helper opens its own descriptor, so every descriptor stands for this file
        DataSource.setFileDescriptorTransform((fd, offset) -> "voice.amr");
        // MediaInfo(4500, 0) gives a 4500 ms duration with no preparation delay, so prepare
        // completes at once. The transform above is global, so any later descriptor in the test
        // resolves to this entry too.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("voice.amr"), new ShadowMediaPlayer.MediaInfo(4500, 0));
        return voice;
    }

    @Test
    public void voiceFileDurationAndPlaying() throws Exception {
        AppActivity activity = AppTestSupport.startApp();
        File voice = voiceFile(activity);

        // A path that does not exist gives a duration of 0 instead of throwing, and nothing starts
        // playing.
        assertEquals(0, BJMFoundationHelpler.getDuration(new File(activity.getFilesDir(), "gone.amr").getPath()));
        assertFalse(BJMFoundationHelpler.isVoicePlaying());
        // The 4500 ms file reads back as 4, so getDuration returns whole seconds: 4.5 s becomes 4.
        // Asking for the duration must not start playback.
        assertEquals(4, BJMFoundationHelpler.getDuration(voice.getPath()));
        assertFalse(BJMFoundationHelpler.isVoicePlaying());
        BJMFoundationHelpler.startVoicePlaying(voice.getPath(), true);
        assertTrue(BJMFoundationHelpler.isVoicePlaying());
        // Playback is checked on the real player held in mPlayer as well, so the helper's answer
        // and the player's state must agree.
        assertTrue(((MediaPlayer) ReflectionHelpers.getStaticField(BJMFoundationHelpler.class, "mPlayer")).isPlaying());
        BJMFoundationHelpler.stopVoicePlaying();
        assertFalse(BJMFoundationHelpler.isVoicePlaying());
        // Once playback has stopped, getVolumn reports -1 here.
        assertEquals(-1, BJMFoundationHelpler.getVolumn());

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // A plugged headset turns the speakerphone off, and unplugging turns it back on.
        BJMFoundationHelpler.HeadsetChanged(true);
        assertFalse(audio.isSpeakerphoneOn());
        BJMFoundationHelpler.HeadsetChanged(false);
        assertTrue(audio.isSpeakerphoneOn());
    }

    @Test
    public void voiceStopWithHeadsetReleasesProximityListenerAndCallMode() throws Exception {
        AppActivity activity = AppTestSupport.startApp();
        File voice = voiceFile(activity);
        // With a headset in and false as the second argument, playback registers exactly one
        // listener on the helper's SensorManager, and stopping must remove it.
        BJMFoundationHelpler.HeadsetChanged(true);
        BJMFoundationHelpler.startVoicePlaying(voice.getPath(), false);
        SensorManager sensors = (SensorManager) ReflectionHelpers.getStaticField(BJMFoundationHelpler.class, "mSensorManager");
        assertEquals(1, shadowOf(sensors).getListeners().size());
        BJMFoundationHelpler.stopVoicePlaying();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());

        AudioManager audio = (AudioManager) ReflectionHelpers.getStaticField(BJMFoundationHelpler.class, "audioManager");
        // With true as the second argument, playback switches the helper's AudioManager to
        // MODE_IN_COMMUNICATION. Stopping returns it to MODE_NORMAL and leaves the speaker off
        // while the headset is in.
        BJMFoundationHelpler.startVoicePlaying(voice.getPath(), true);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        BJMFoundationHelpler.stopVoicePlaying();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
        // Unplugging at the end puts the helper's static headset state back to unplugged.
        BJMFoundationHelpler.HeadsetChanged(false);
    }
}
