/*
 * Connects a Unity game to the iFlytek speech SDK and to an Android MediaPlayer. onCreate must run
 * first: it sets up the SDK, the recognizer, the preferences and the UnityVoice folder path, and
 * later methods use mIat, voiceDir and mMediaPlayer without null checks. StartToRecordVoice
 * applies setParam, which makes the SDK save raw audio to pcmpath, and then starts listening.
 * recognizerListener joins the partial texts and, on the last one, sends the text to Unity,
 * converts the saved PCM to an AMR file and reports EndTalk. Each event reaches the Unity object
 * LaunchSystem as a name, the "$" separator and an optional value.
 */
package com.selsavik.mango.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AmrInputStream;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.util.UserWords;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceTool {
	private static final String TAG= "qmqbVoice";
	// 语音听写对象
	private SpeechRecognizer mIat;
	private UnityPlayerActivity mActivity;
	// 引擎类型
	private String mEngineType ="cloud";
	private SharedPreferences mSharedPreferences;
	private static final String PREFER_NAME ="com.iflytek.setting";
	/**
	 * Separates the event name from its value in SDKCall messages; a volume of 12 is sent as
	 * "VoiceVolumeChanged$12", and an event with no value ends with the bare "$".
	 */
	private static final String Splitor = "$";

	private MediaPlayer mMediaPlayer;
	private String voiceDir = "";
	private String amrpath = "";
	private String pcmpath = "";
	/**
	 * Holds the recording name relative to voiceDir, which is the form playMusic expects, so
	 * "/audio.amr" plays back the last recording.
	 */
	private String sendToUnityPath = "";

	/**
	 * Collects the text across the onResult calls of one session and is cleared once the last
	 * result has been sent.
	 */
	private String recordResult="";

	@SuppressLint("ShowToast")
	public boolean onCreate(UnityPlayerActivity activity)
	{
		mActivity = activity;
		
		// Only SDK utility creation is guarded here; a failure is just logged and setup goes on,
		// and StartToRecordVoice later checks whether mIat came back null.
		try
		{
			UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "onCreate");
			SpeechUtility.createUtility(mActivity,"appid=YOUR_APP_ID");
		}
		catch(Exception e)
		{
			Log.e(TAG, "Init Speech Exception");
		}
		
		UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "createRecognizer");

		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
		
		if (null != mIat) {
			Log.i(TAG, "Create IatSuccess");
		}
		
		UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "getSharedPreferences");
		mSharedPreferences =  mActivity.getSharedPreferences(PREFER_NAME, Activity.MODE_PRIVATE);
		
		// getExternalFilesDir returns null when external storage is unavailable; returning false
		// here leaves pcmpath empty and creates no MediaPlayer.
		final File externalDir = activity.getExternalFilesDir(null);
		if (externalDir == null) {
			Log.e(TAG, "无法获取游戏外部存储路径");
			return false;
		}
		else
		{
			UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "getvoiceDir");
			voiceDir = externalDir.getAbsolutePath() +File.separator + "UnityVoice";
		}
		
		pcmpath = voiceDir+File.separator+"wavaudio.pcm";
		Log.i(TAG,"pcm " +pcmpath);
		Log.i(TAG,"wav " +voiceDir);

		
		InitMediaplayer();
		
		UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "onCreate DONE");
		return true;
	}
	/**
	 * Releases any earlier player before building a new one, so this object holds at most one
	 * native player, and attaches the listeners that report to Unity.
	 */
	private void InitMediaplayer()
	{
		if(mMediaPlayer!=null)
		{
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mMediaPlayer = new MediaPlayer();

		mMediaPlayer.setOnPreparedListener(onPreparedListener);
		mMediaPlayer.setOnCompletionListener(onCompletionListener);
	}
	private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mp)
		{
			Log.i(TAG,"PlayComplete");
			UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "PlayComplete"+Splitor);
		}
	};
	
	private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener()
	{
		@Override
		public void onPrepared(MediaPlayer mp)
		{
			Log.i(TAG,"PreparedToPlay");
			UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "PreparedToPlay"+Splitor);
		}
	};
	
	private InitListener mInitListener = new InitListener() 
	{
		@Override
		public void onInit(int ret) 
		{
			// Only a failed init is logged; success is silent.
			if (ret != ErrorCode.SUCCESS)
			{
				Log.i(TAG,"initListener:"+ret);
			}
		}
	};

	/**
	 * Uploads the JSON word list as the "userword" lexicon of the cloud engine. A success return
	 * only means the request started, and the final outcome arrives in mLexiconListener. Null
	 * input is only logged, and mIat must already exist.
	 */
	public void UpdateLexicon(String jsonUserWords)
	{
		if (jsonUserWords == null)
		{
			Log.i(TAG,"UpdateLexicon userWords is null");
		}
		else
		{
			UserWords userWords=new UserWords(jsonUserWords);
			Log.i(TAG,"UpdateLexicon userWords:" + userWords.toString());
			// These settings last only until the next recording, because setParam clears all
			// parameters first.
			mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
			mIat.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
			int ret = mIat.updateLexicon("userword", userWords.toString(), mLexiconListener);

			if (ret != ErrorCode.SUCCESS)
				Log.i(TAG,"UpdateLexicon False1: " + ret);
		}
	}
	private LexiconListener mLexiconListener = new LexiconListener() {
		@Override
		public void onLexiconUpdated(String lexiconId, SpeechError error) {
			if (error != null) {
				Log.i(TAG,"UpdateLexicon False2：" + error.toString());
			} else {
				Log.i(TAG,"UpdateLexicon Success");
			}
		}
	};



	public void StartToRecordVoice()
	{
		Log.i(TAG,"StartToRecordVoice");
		UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo","StartToRecordVoice");
		if (mIat == null)
		{
			UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo","StartToRecordVoice Return");
			return;
		}
		// setParam has to come before startListening so that the SDK writes this session's audio
		// to pcmpath, where pcm2amr reads it after the last result.
		setParam();
		int ret = mIat.startListening(recognizerListener);
		if (ret != ErrorCode.SUCCESS) {
			UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo","StartToRecordVoice retError="+ret);
			Log.i(TAG, "StartRecordFailed " +ret);
		} else {
			UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo","StartToRecordVoice OK");
			Log.i(TAG, "StartRecord OK");
		}
	}
	/**
	 * 停止录音
	 * @throws IOException 
	 */
	public void stopTalk() throws IOException
	{
		UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "stopTalk1");
		// Acts only while a session is active; on an idle recognizer only the first debug message
		// is sent.
		if(mIat.isListening())
		{
			UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "stopTalk2");
			Log.i(TAG,"stopTalk");
			mIat.stopListening();
		}
	}
	public void cancelTalk() {
		UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "cancelTalk1");
		if(mIat.isListening())
		{
			UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "cancelTalk2");
			Log.i(TAG,"cancelTalk");
			mIat.cancel();
		}
	}
	/**
	 * 保存为amr格式
	 * @throws IOException
	 */
	public void SaveToAmr(String path) throws IOException
	{
		UnityPlayer.UnitySendMessage("LaunchSystem", "DebugInfo", "SaveToAmr");
		Log.i(TAG,"SaveToAmr : " + path);
		pcm2amr(path);
	}
	
	// 把pcm转码为amr
	public void pcm2amr(String path) throws IOException
	{
		// Always reads the SDK's recording at pcmpath, whatever the argument. AmrInputStream
		// encodes 8 kHz 16-bit mono PCM, which matches the 8000 sample rate set in setParam. If
		// the PCM file cannot be opened, the exception is thrown before any output file is
		// created.
		InputStream inStream = new FileInputStream(pcmpath);
		AmrInputStream amrStream = new AmrInputStream(inStream);

		OutputStream out = null;
		try
		{
			File file = new File(path);
			// createNewFile only returns false when the file exists; the FileOutputStream that
			// follows truncates it, so each session overwrites the previous audio.amr.
			file.createNewFile();

			out = new FileOutputStream(file);
			byte[] buffer = new byte[1024];

			// AMR 文件头 "#!AMR\n"
			out.write(0x23);
			out.write(0x21);
			out.write(0x41);
			out.write(0x4D);
			out.write(0x52);
			out.write(0x0A);
			int len;
			// Stops only at end of stream (-1); a zero-length read means the encoder has nothing yet.
			while ((len = amrStream.read(buffer)) != -1)
			{
				out.write(buffer, 0, len);
			}
		}
		finally
		{
			if (out != null)
				out.close();
			amrStream.close();
		}

	}
	/**
	 * 听写监听器。
	 */
	private RecognizerListener recognizerListener = new RecognizerListener()
	{
		@Override
		public void onBeginOfSpeech() 
		{
			Log.i(TAG,"onBeginOfSpeech");
			UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "StartTalk"+Splitor);
		}

		@Override
		public void onError(SpeechError error) 
		{
			Log.i(TAG,"onError"+error.getErrorCode());
			// The user sees the SDK's text description, while Unity gets only the numeric code
			// after the separator.
			Toast.makeText(mActivity, error.getPlainDescription(false), Toast.LENGTH_SHORT).show();
			UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "TalkError"+Splitor + error.getErrorCode());
		}

		@Override
		public void onEndOfSpeech()
		{
			Log.i(TAG,"onEndOfSpeech");

		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) 
		{
			if (results != null) 
			{
				// Partial texts are appended in arrival order; nothing goes to Unity until isLast.
				recordResult += parseIatResult(results.getResultString());

				if (isLast) 
				{
					Log.e(TAG,"onResult isLast");
					UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "VoiceMessage" + Splitor + recordResult);
					recordResult = "";

					// A fixed name means only the latest recording is kept on disk.
					sendToUnityPath = "/audio.amr";
					amrpath = voiceDir +sendToUnityPath;
					try
					{
						SaveToAmr(amrpath);
						// EndTalk is sent only after the AMR file is written. On an IOException
						// Unity gets VoiceMessage and then TalkError with the reason instead.
						UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "EndTalk"+Splitor);
					}
					catch(IOException e1)
					{
						Log.e(TAG, "Failed to convert amr File:" + e1.getMessage());
						UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "TalkError"+Splitor + e1.getMessage());
					}
				}
			}
		}

		@Override
		public void onVolumeChanged(int volume, byte[] data) 
		{
			// Sends only when the level differs from the last one sent, so levels 3, 3, 5 produce
			// two messages. volumeValue is not reset between sessions.
			if (volumeValue != volume)
			{
				volumeValue = volume;
				UnityPlayer.UnitySendMessage("LaunchSystem", "SDKCall", "VoiceVolumeChanged"+Splitor + volumeValue);
			}




		}

		@Override
		public void onEvent(int eventType, int param1, int param2, Bundle obj) 
		{
		}

		// Takes the first candidate "w" of each "ws" entry and joins them, so
		// {"ws":[{"cw":[{"w":"你"}]},{"cw":[{"w":"好"}]}]} gives "你好". A parse error stops the loop
		// and returns whatever was collected, possibly an empty string.
		public String parseIatResult(String json)
		{
			StringBuffer ret = new StringBuffer();
			try {
				JSONTokener tokener = new JSONTokener(json);
				JSONObject joResult = new JSONObject(tokener);

				JSONArray words = joResult.getJSONArray("ws");
				for (int i = 0; i < words.length(); i++) {
					// 听写结果中有多个选词，这里取第一个
					JSONArray items = words.getJSONObject(i).getJSONArray("cw");
					JSONObject obj = items.getJSONObject(0);
					ret.append(obj.getString("w"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ret.toString();
		}
	};

	private int volumeValue = 0;


	/**
	 * 参数设置
	 */
	@SuppressLint("SdCardPath")
	public void setParam()
	{
		// Clears earlier parameters, including those set by UpdateLexicon, before this session's
		// set is applied.
		mIat.setParameter(SpeechConstant.PARAMS, null);
		// 设置听写引擎
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, mEngineType);
		// 设置返回结果格式
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");

		
		// Only "en_us" switches the language; any other stored value, "mandarin" by default, is
		// used as the Chinese accent.
		String language = mSharedPreferences.getString("iat_language_preference", "mandarin");
		if (language.equals("en_us")) {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "en_us");
		}else {
			// 设置语言
			mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
			// 设置语言区域
			mIat.setParameter(SpeechConstant.ACCENT,language);
		}
		// 设置采样率
		mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
		// 设置引擎参数超时
		mIat.setParameter(SpeechConstant.SPEECH_TIMEOUT, "8000");	 
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter(SpeechConstant.VAD_BOS, mSharedPreferences.getString("iat_vadbos_preference", "5000"));
		// 设置语音后端点
		mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "5000"));
		// Punctuation in results follows the stored preference and defaults to "1".
		mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));
		// 设置音频保存路径
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, pcmpath);
	}

	/**
	 * Cancels any running session before destroying the recognizer, and expects onCreate to have
	 * created it.
	 */
	public void onDestroy()
	{
		// 退出时释放连接
		mIat.cancel();
		mIat.destroy();
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}


	
	public void playMusic(String path)
	{
		// The path is appended to voiceDir as it stands, so it must start with a separator, as in
		// "/audio.amr".
		String uri = voiceDir + path;
		Log.i(TAG,"playMusic"+uri);
		try {
			// reset returns the player to its idle state so a new source can be set, whether it
			// was playing, stopped or finished.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(uri);
			mMediaPlayer.setVolume(1,1);
			// prepare blocks the calling thread until the file is ready; an IOException is printed
			// and nothing plays.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
			mMediaPlayer.setLooping(false);
		} catch (IOException e){
			e.printStackTrace();
		}

	}
	
	public void stopMusic()
	{
		// Stops only while playing; the next playMusic call resets the stopped player before
		// reusing it.
		if (mMediaPlayer.isPlaying())
		{
			Log.i(TAG,"stopMusic");
			mMediaPlayer.stop();
		}
	}
}
