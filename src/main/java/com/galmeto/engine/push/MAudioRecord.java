/*
 * Captures audio through the Oriole singleton and turns each read block into callbacks and a
 * smoothed volume level. The constructor sets Oriole's sample rate, creates it, registers this
 * object as its listener and selects mode 1. getInstance shares one object under a lock, and
 * release clears that shared reference. read returns data only between startRecording and stop.
 * For each block it fills the caller's ByteBuffer, copies the bytes into recordData, hands them to
 * the data callback and then updates the volume reported to audioInterface. mIsmusicStart is
 * changed both by the music methods here and by Oriole's onMusicStart and onMusicStop callbacks.
 */
package com.galmeto.engine.push;

import android.media.AudioFormat;
import android.util.Log;

import androidx.annotation.NonNull;

import com.galmeto.audioengine.Oriole;
import com.galmeto.audioengine.OrioleListener;
import com.galmeto.engine.common.KkLog;
import com.galmeto.engine.push.listener.AudioDataCallbackInterface;
import com.galmeto.engine.push.listener.AudioInterface;

import java.nio.ByteBuffer;

public class MAudioRecord implements OrioleListener {
	private static String TAG = "MAudioRecord";
	private int mSampleRate = 44100;
	private int mChannel = AudioFormat.CHANNEL_IN_STEREO;
	private int mSampBit = AudioFormat.ENCODING_PCM_16BIT;
	private Oriole mKkaudio = null;
	/**
	 * Current length of recordData. It grows to the largest block read so far and never shrinks.
	 */
	private int nInputAACSize = 1024 * 8;
	private static MAudioRecord instance = null;
	private static Object object = new Object();
	public byte[] recordData = null;
	private boolean mRecording;
	private AudioInterface audioInterface = null;
	private int mSpectrumVolume = 0;
	private boolean mIsmusicStart = false;
	private AudioDataCallbackInterface audioDataCallbackInterface = null;

	/**
	 * Also stores itself in instance, so constructing directly replaces whatever getInstance would
	 * have returned.
	 */
	public MAudioRecord(int sampleRate, int channel) {
		mSampleRate = sampleRate;
		mChannel = channel;

		recordData = new byte[1024 * 8];
		instance = this;

		mKkaudio = Oriole.getInstance();
		mKkaudio.setSampleRate(mSampleRate);
		mKkaudio.create(mKkaudio.getMobilInfo());
		mKkaudio.setOrioleListener(this);
		mKkaudio.changedMode(1);

	}

	/**
	 * sampleRate and channel only matter when no instance exists. Later calls return the existing
	 * object with its original settings.
	 */
	public static MAudioRecord getInstance(int sampleRate, int channel) {
		synchronized (object) {
			if (instance == null) {
				instance = new MAudioRecord(sampleRate, channel);
			}
			return instance;

		}
	}

	/**
	 * Reads little-endian 16-bit samples, converting size from bytes to samples and checking every
	 * fourth one. It takes the peak magnitude, scales it to a percentage by shifting right 15
	 * bits, then averages that with the previous level. Example: a peak of 16384 gives
	 * 16384*100>>15 = 50, and a previous level of 30 becomes (30+50)>>1 = 40.
	 */
	private void getVolume(byte[] data, int size) {
		int nTempMax = 0;
		int realVolume = 0;

		size = size >> 1;
		for (int i = 0; i < size; i += 4) {
			short temp = (short) ((data[i * 2] & 0xff) + (data[i * 2 + 1] << 8));
			if(temp < 0)
				temp = (short)-temp;
			if (nTempMax < temp)
				nTempMax = temp;

		}

		realVolume = (nTempMax * 100 >> 15);

		mSpectrumVolume += realVolume;
		mSpectrumVolume = mSpectrumVolume >> 1;

		mSpectrumVolume = Math.max(0, mSpectrumVolume);
		mSpectrumVolume = Math.min(100, mSpectrumVolume);

		if (audioInterface != null) {
			audioInterface.volumeChange(mSpectrumVolume);
		}

	}
	/**
	 * Returns 0 when not recording or after release. ByteBuffer.get is a relative bulk read, so
	 * the buffer's position advances by nRead. recordData is reused by the next read, and the
	 * callback may receive an array longer than nRead.
	 */
	public int read(@NonNull ByteBuffer audioBuffer,int sizeInBytes){
		int nRead = 0;
		if (mKkaudio != null && mRecording) {

			nRead = mKkaudio.orioleDataBlockRead(audioBuffer, 0, sizeInBytes);
			if (nRead > 0) {
				// Replaces the array instead of growing it in place, so callers must not hold on
				// to a previous recordData.
				if(nRead > nInputAACSize){
					nInputAACSize =nRead ;
                    recordData = new byte[nInputAACSize];
                }
				audioBuffer.get(recordData,0,nRead);

				if (audioDataCallbackInterface != null) {
					audioDataCallbackInterface.audioDataCallback(recordData, nRead);
				}

				getVolume(recordData, nRead);
			}
		}

		return nRead;

	}


	public int getSampleRate() {
		return mSampleRate;
	}

	public int getChannel() {
		return mChannel;
	}

	public boolean isRecording() {
		return mRecording;
	}
	public int enableReverb(boolean enable) {
		return mKkaudio.enableReverb(enable);
	}
	public void setAudioDataCallbackInterface(AudioDataCallbackInterface audioInterface) {
		audioDataCallbackInterface = audioInterface;
	}

	public void changedWorkMode(int workMode) {
		if (mKkaudio != null){
			mKkaudio.changedMode(workMode);
		}
	}
	public boolean getIsmusicStart() {
		return mIsmusicStart;
	}

	/**
	 * Sets the flag before playback. onMusicStart and onMusicStop later keep it in step with
	 * Oriole.
	 */
	public void musicStart(String musicPath) {

		if (mKkaudio != null) {
			mIsmusicStart = true;
			mKkaudio.playMusic(musicPath, Oriole.getDuration(musicPath));
		}
	}

	public void playSoundsnap(String musicPath) {
		mKkaudio.playSoundsnap(musicPath,Oriole.getDuration(musicPath));
	}

	/**
	 * Voice change is disabled and released before the new type is initialised, then re-enabled.
	 */
	public void voiceChange(int type) {
		mKkaudio.enableVoiceChange(false);
		mKkaudio.releaseVoiceChange();
		mKkaudio.initVoiceChange(type);
		mKkaudio.enableVoiceChange(true);
	}

	public void musicPause() {
		if (mKkaudio != null) {
			mIsmusicStart = false;
			mKkaudio.pauseMusic();
		}
	}

	public void resumeMusic() {
		if (mKkaudio != null) {
			mIsmusicStart = true;
			mKkaudio.startMusic();
		}
	}

	public void stopSoundsnap() {
		mKkaudio.stopSoundsnap();
	}

	public void musicStop() {
		if (mKkaudio != null) {
			mIsmusicStart = false;
			mKkaudio.stopMusic();
		}
	}

	/**
	 * Always returns true. mRecording is set even when Oriole has been released, but read still
	 * returns 0 in that case.
	 */
	public boolean startRecording() {
		KkLog.debug(TAG, "startRecording");
		if (mKkaudio != null) {
			mKkaudio.start();
		}
		mRecording = true;
		return true;
	}

	public void stop() {
		KkLog.debug(TAG, "stop");
		if (mKkaudio != null) {
			mKkaudio.stop();
		}
		mRecording = false;
	}

	/**
	 * Clearing instance makes the next getInstance build a new object with a fresh Oriole setup.
	 */
	public void release() {
		KkLog.debug(TAG, "release");
		if (mKkaudio != null) {
			mKkaudio.destroy();
			mKkaudio = null;
		}
		audioDataCallbackInterface = null;
		recordData = null;
		instance = null;
	}

	public AudioInterface getAudioInterface() {
		return audioInterface;
	}

	public void setAudioInterface(AudioInterface audioInterface) {
		this.audioInterface = audioInterface;
	}

	public void setVolume(int id,int gain) {
		if(mKkaudio != null)
			mKkaudio.setMixerInputGain(id, gain);
	}

	/**
	 * Inverts muted because Oriole's call takes an enable flag, so setMute(id, true) disables that
	 * mixer input.
	 */
	public void setMute(int id,boolean muted) {
		if(mKkaudio != null)
			mKkaudio.enableMixerInput(id, !muted);
	}

	@Override
	public void onMusicStart() {
		mIsmusicStart = true;
		Log.d(TAG, "dev SendMusicStartMessage");

	}
	@Override
	public void onMusicStop() {
		mIsmusicStart = false;
		Log.d(TAG, "dev SendMusicStopMessage");
	}

	public void setAudioProcess(boolean audioProcess) {
	}
}
