/*
 * Static logger that writes to Android logcat and can also append to a text file. Each level
 * method checks the global on/off switch and the level threshold, prefixes the caller's file, line
 * and method, then logs to logcat. When saving is enabled it also calls write_to_txt and swallows
 * any error. The file rotates into a single backup once it exceeds about 1 MB, and the writer
 * stays open between calls.
 */
package com.galmeto.engine.common;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

public class KkLog {
	private static String TAG = "KKEngine";
	private static boolean bStartLog = true;

	/**
	 * A call is dropped when logLevel exceeds its own level; with the default 4, debug (2) and
	 * warning (3) are dropped and only error passes.
	 */
	private static int logLevel = KkLog.LOG_LEVEL_ERROR;

	private static String logtxt_path = "";
	private static String logFileName = "kkEngine.log";
	private static String logFileName_backup = "kkEngine_backup.log";

	/**
	 * Size in bytes above which write_to_txt rotates the log file.
	 */
	private static final int MAX_LOG_FILESIZE = 1000000; // 1M
	private static File logFile;
	private static FileWriter fw;
	private static boolean bSaveLog = false;

	public static final int LOG_LEVEL_ALL = 0;
	public static final int LOG_LEVEL_INFO = 1;
	public static final int LOG_LEVEL_DEBUG = 2;
	public static final int LOG_LEVEL_WARNING = 3;
	public static final int LOG_LEVEL_ERROR = 4;
	public static final int LOG_LEVEL_NONE = 5;

    public static int getLogLevel() {
        return logLevel;
    }

    public static String getLogPath() {
        return logtxt_path;
    }

	public static void setLogLevel( int level ) {
		logLevel = level;
	}

	public static void setLog( boolean logLog ) {
		bStartLog = logLog;
	}

	/**
	 * An empty or null path turns saving off; logFile is created only when logging is also on,
	 * otherwise write_to_txt returns at its null check.
	 */
	public static void enableSaveLog( String logtxt_path ) {
		if( !TextUtils.isEmpty(logtxt_path) ) {
			bSaveLog = true;
			KkLog.logtxt_path = logtxt_path;
		}
		else {
			bSaveLog = false;
		}
		if( bStartLog && bSaveLog ) {
			Log.e( TAG, "enable logcat save to " + KkLog.logtxt_path );
			logFile = new File( KkLog.logtxt_path + File.separator + logFileName );
		}
	}

	/**
	 * Fields are not zero-padded and MONTH is zero-based, hence the +1; 9:05:07 comes out as
	 * 9:5:7.
	 */
	public static String get_nowTime() 
    {
    	Calendar c = Calendar.getInstance();
    	int year = c.get(Calendar.YEAR);
    	int month = c.get(Calendar.MONTH)+1;
    	int day = c.get(Calendar.DAY_OF_MONTH);
    	int hour = c.get(Calendar.HOUR_OF_DAY);
    	int minu = c.get(Calendar.MINUTE);
    	int second = c.get(Calendar.SECOND);
    	return String.valueOf(year) +"-"+String.valueOf(month)+"-"+String.valueOf(day)+"-"
    			+String.valueOf(hour)+":"+String.valueOf(minu)+":"+String.valueOf(second);
    }

	/**
	 * IOException from createNewFile propagates to the caller, where every level method swallows
	 * it.
	 */
	public static void write_to_txt(String type, String tag, String msg) throws IOException {

		if( null == logFile ){
			return;
		}

		if( !logFile.exists() ) {
			logFile.createNewFile();
		}

		// Rotation closes the writer first, so the next write reopens one on the new file.
		if( logFile.length() > MAX_LOG_FILESIZE ) {
			if( null != fw ) {
				fw.close();
				fw = null;
			}

			File f_bak = new File( logtxt_path + File.separator + logFileName_backup );
			if( f_bak.exists() ) {
				f_bak.delete();
			}
			// Any previous backup was deleted above, so one backup at most is kept.
			logFile.renameTo( f_bak );
			logFile = new File( logtxt_path + File.separator + logFileName );
		}
		String date_time = get_nowTime();
		msg = date_time + "---" + type + "/" + tag + ":"+ msg;
        try {
			if( null == fw ) {
				// Opened in append mode and reused; flushing after each line keeps the file
				// current if the process dies.
				fw = new FileWriter( logFile, true );
			}
			fw.write( msg + "\r\n" );
			fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	private static String getFileLineMethod() {
		// Index 2 skips this method and the level method, giving the code that called the logger.
		StackTraceElement traceElement = ((new Exception()).getStackTrace())[2];
		StringBuilder toStringBuffer = new StringBuilder( "(" ).append( traceElement.getFileName() )
				.append( ':' ).append( traceElement.getLineNumber() )
				.append( ")(Func:" ).append( traceElement.getMethodName() ).append( ")#" );
		return toStringBuffer.toString();
    }

	public static void debug( String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_DEBUG ) return;
		log = getFileLineMethod() + log;
		Log.d( TAG, log );
		if( bSaveLog ) try {
			write_to_txt( "debug", TAG, log );
		} catch (Exception e) {

		}
	}

	public static void debug( String tag, String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_DEBUG ) return;
		// Tagged debug and info insert TAG and a space before the message; tagged warning and
		// error append the message right after TAG.
		log = getFileLineMethod() + TAG + " " + log;
		Log.d( tag, log );
		if( bSaveLog ) try {
			write_to_txt( "debug", tag, log );
		} catch (Exception e) {

		}
	}

	public static void warning( String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_WARNING ) return;
		log = getFileLineMethod() + log;
		Log.w( TAG, log );
		if( bSaveLog ) try {
			write_to_txt( "warning", TAG, log );
		} catch (Exception e) {

		}
	}

	public static void warning( String tag, String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_WARNING ) return;
		log = getFileLineMethod() + TAG + log;
		Log.w( tag, log );
		if( bSaveLog ) try {
			write_to_txt( "warning", tag, log );
		} catch (Exception e) {

		}
	}

	public static void error( String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_ERROR ) return;
		log = getFileLineMethod() + log;
		Log.e( TAG, log );
		if( bSaveLog ) try {
			write_to_txt( "error", TAG, log );
		} catch (Exception e) {

		}
	}

	public static void error( String tag, String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_ERROR ) return;
		log = getFileLineMethod() + TAG + log;
		Log.e( tag, log );
		if( bSaveLog ) try {
			write_to_txt( "error", tag, log );
		} catch (Exception e) {

		}
	}

	/**
	 * Logs the object's toString(), for example an exception, at error level under TAG.
	 */
	public static void error( Object e ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_ERROR ) return;
		String log = getFileLineMethod() + e.toString();
		Log.e( TAG, log );
		if( bSaveLog ) try {
			write_to_txt( "error", TAG, log );
		} catch (Exception ex) {

		}
	}

	public static void info( String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_INFO ) return;
		log = getFileLineMethod() + log;
		Log.i( TAG, log );
		if( bSaveLog ) try {
			write_to_txt( "info", TAG, log );
		} catch (Exception e) {

		}
	}

	public static void info( String tag, String log ) {
		if( !bStartLog ) return;
		if( logLevel>LOG_LEVEL_INFO ) return;
		log = getFileLineMethod() + TAG + " " + log;
		Log.i( tag, log );
		if( bSaveLog ) try {
			write_to_txt( "info", tag, log );
		} catch (Exception e) {

		}
	}
}
