/*
 * Two stateless helpers for display. One clears the embedded color profile of an image's best
 * screen representation. The other breaks text into attributed lines that each fit a width.
 */
import com.apple.cocoa.application.NSBitmapImageRep;
import com.apple.cocoa.application.NSFont;
import com.apple.cocoa.application.NSGraphics;
import com.apple.cocoa.application.NSImage;
import com.apple.cocoa.application.NSImageRep;
import com.apple.cocoa.application.NSScreen;
import com.apple.cocoa.foundation.NSAttributedString;
import com.apple.cocoa.foundation.NSDictionary;
import com.apple.cocoa.foundation.NSSize;

import java.util.ArrayList;

/**
 * ImageUtil
 * 1. remove Color Profile
 * 2. Generate NSAttributedString with Fixed Width
 */

public class ImageUtil {
	/**
	 * Hands back the same NSImage, changed in place. Null input gives null. An invalid image, a
	 * missing screen description or a missing representation leave the image untouched.
	 */
	public static NSImage removeColorProfileForImage(NSImage img) {
		
		if (img == null) {
			return null;
		}
		
		if (img.isValid() == false) {
			return img;
		}
		
		NSDictionary dict = NSScreen.mainScreen().deviceDescription();
		
		if (dict == null) {
			return img;
		}
		
		NSImageRep rep = img.bestRepresentationForDevice(dict);
		
		if (rep == null) {
			return img;
		}
		
		// A bitmap representation is edited in place. Any other kind is replaced by a bitmap
		// rebuilt from the image's TIFF data with the profile cleared.
		if (rep instanceof NSBitmapImageRep) {
			NSBitmapImageRep imRep = (NSBitmapImageRep)rep;	
			Object profile = imRep.valueForProperty("NSImageColorSyncProfileData");
			
			if (profile != null) {
				imRep.setProperty("NSImageColorSyncProfileData", null);
			}
		} 
		else {
			NSBitmapImageRep imRep = new NSBitmapImageRep(img.TIFFRepresentation());
			imRep.setProperty("NSImageColorSyncProfileData", null);
			img.addRepresentation(imRep);
			img.removeRepresentation(rep);			
		}
		
		return img;
	}
	
	public static ArrayList genFWidthStringArray(String text, float width, float maxSize) {
		ArrayList ret = new ArrayList();
		// Font size is maxSize/25 with a floor of 12: maxSize 500 gives 20, while maxSize 200
		// gives 8, raised to 12.
		float fontSize = Math.max(maxSize / 25.0f, 12.0f);
		
		NSDictionary sfontattr = new 
		NSDictionary(NSFont.userFontOfSize(fontSize),
				"NSFont");
				
		// Empty text returns the empty list here, before substring(0, 1) in the loop could fail.
		if (text.length() == 0) {
			return ret;
		}
		
		int startIndex = 0;
		int endIndex = 1;
		// The segment grows one character at a time from startIndex. A segment ending in a line
		// break is emitted trimmed, and the next one starts after it. A segment that grows too
		// wide is emitted without its last character, which starts the next segment. With room for
		// three letters, "abcdef" emits "abc" at "abcd", and the leftover "def" is added after the
		// loop. That leftover is always added, even when empty, as for text ending in a newline.
		do {
			String segment = text.substring(startIndex, endIndex);
			NSAttributedString dstr = 
				new NSAttributedString(segment, sfontattr);
			NSSize cfsize = NSGraphics.sizeOfAttributedString(dstr);	

			// check new line
			char lastChar = segment.charAt(segment.length() - 1);
			if (lastChar == '\n' ||
			    lastChar == '\r') {  // new Line
                ret.add(new NSAttributedString(segment.trim(), sfontattr));
                startIndex = endIndex;
			} else {
				if (cfsize.width() > width) {
                    ret.add(new NSAttributedString(text.substring(startIndex, endIndex - 1), sfontattr));
					startIndex = endIndex - 1;
				} 				
			}
			endIndex++;
		} while (endIndex <= text.length());
		
		// add remaining string
		ret.add(new NSAttributedString(text.substring(startIndex), sfontattr));
						
		return ret;
	}	
	
}
