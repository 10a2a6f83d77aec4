/*
 * Records a key press as its characters without modifiers plus its modifier flags, for comparing
 * keystrokes and building a string key from them.
 */
import com.apple.cocoa.application.NSEvent;

public class KeyMethod {
	String key;
	int flags;
	String methodName = null;

	public static String getKeyString(KeyMethod method){
		// Joins the key text and the flags as decimal into a single string key.
		return method.getKey()+method.getFlags(); 
	}
	
	KeyMethod(NSEvent event) {
		key = event.charactersIgnoringModifiers();
		// filter out caps lock
		flags = event.modifierFlags() & ~0x10000;  
	}


	/**
	 * Two key presses match only when both flags and key text are equal.
	 */
	public boolean equals(KeyMethod method){
		if (flags == method.getFlags() &&
			key.equals(method.getKey())) {
			return true;
		}
		return false;
	}
	
	
	public String getMethodName() {
		return methodName;
	}
	
	
	public int getFlags(){ return flags;};
	public String getKey(){ return key;};
	public void setFlags(int _flags){flags = _flags;};
	public void setKey(String _key){key = _key;};		
}
