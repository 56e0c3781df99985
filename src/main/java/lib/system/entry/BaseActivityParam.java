/*
 * Process-wide singleton holding the frame rate and logging flags that BaseActivity stores at
 * startup; it defaults to 30 fps with logging on and file logging off.
 */
package lib.system.entry;

/**
 * アクティビティパラメータ
 *
 */
public class BaseActivityParam {
	private static BaseActivityParam _instance = new BaseActivityParam();
	private int _fps = 30;
	private boolean _logging = true;
	private boolean _loggingFile = false;
	
	public static BaseActivityParam instance(){ return _instance; }
	
	public void activitySetting(int fps,boolean loggingFile,boolean logging){
		_fps = fps;
		_logging = logging;
		_loggingFile = loggingFile;
	}
	public int fps(){ return _fps; }
	public long fpsi(){
		// Frame interval in whole milliseconds, truncated. For example, 30 fps gives 1000/30 =
		// 33.3, which becomes 33. An fps of 0 gives float infinity, which the cast turns into
		// Long.MAX_VALUE.
		return ( long )( 1000f / _fps );
	}
	public boolean logging(){ return _logging; }
	public boolean loggingFile(){ return _loggingFile; }
}
