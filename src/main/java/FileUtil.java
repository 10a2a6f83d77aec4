/*
 * Static helpers for the files behind the calendar: a preferences folder under the user's home,
 * and memo text files stored in year/month/day folders. Each memo name encodes the time or "all",
 * an optional counter and a publicity number. getMemoFilePath writes these into the path, and
 * estimateMemoDateTime and getMemoPublicity read them back. Photo dates are likewise read from
 * folders under the library path. The class also reads and writes text, walks folder trees and
 * moves files to the trash.
 */
import com.apple.cocoa.application.NSWorkspace;
import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSPathUtilities;
import com.apple.cocoa.foundation.NSSystem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class FileUtil {
    public static String getPrefDir() {
        return NSSystem.currentHomeDirectory()+"/Library/SmartCalendar-X";
    }
    /**
     * mkdir creates only the last path part, so the parent must already exist; a failure is only
     * printed.
     */
    public static void mkDirIfNotExists(String path) {
        File fp = new File(path);
        if(!fp.exists())
            if(!fp.mkdir())
                System.err.println("failed to make prefDir");
    }
    /**
     * Checks, ignoring case, for a .jpg or .jpeg ending; null gives false.
     */
    public static boolean isJpegPath(String path) {
        if(path == null) return false;
        String lpath = path.toLowerCase();
        if(!lpath.endsWith(".jpg") && !lpath.endsWith(".jpeg"))
            return false;
        return true;
        
    }
    public static boolean isTextPath(String path) {
        if(path == null) return false;
        String lpath = path.toLowerCase();
        if(lpath.endsWith(".txt"))
            return true;
        return false;
        
    }
    public static File getAlbumFp() {
        return new File(GPref.getLibPath()+"/AlbumData.xml");
    }
    
    /**
     * Returns the file's text with empty lines dropped and each kept line ending in a newline. A
     * missing file gives an empty string, and a read error returns what was read before it.
     */
    public static String getContentStr(String path) {
        File fp = new File(path);
        if(!fp.exists()) return "";
        StringBuffer buf = new StringBuffer();
        try {
            BufferedReader ds = new BufferedReader(new FileReader(fp));
            String line = "";
            while((line = ds.readLine()) != null) {
                if(line.length() == 0) continue;
                buf.append(line+'\n');
            }
            ds.close();
        } catch (Exception e) {
            System.err.println(e);
        }
        return buf.toString();
    }
    
    /**
     * Creates any missing parent folders, then replaces the file's content. println adds a
     * trailing line break, and errors are only printed.
     */
    public static void saveMemo(String path, String str) {
        prepareDir(path);
        try {
            PrintWriter outfp =
                new PrintWriter(new FileWriter(new File(path)));
            outfp.println(str);
            outfp.close();
        } catch (IOException e) {
            System.out.println("File error:"+e);
        }
    }
    /**
     * A count of -1 leaves the counter part out of the name.
     */
    public static String getMemoFilePath(Date day, boolean defaultFlag, int publicity) {
        return getMemoFilePath(day, defaultFlag, publicity, -1);
    }
    
    // Builds <prefDir>/yyyy/MM/dd/memo_(all_|HH-mm_)[count_]<publicity>.txt
    private static String getMemoFilePath(Date day, boolean defaultFlag, int publicity, int count) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(day);
        String year = Integer.toString(cal.get(Calendar.YEAR));
        // The month is made 1-based and zero-padded here, so Calendar month 2 becomes "03"; the
        // day is padded the same way.
        String month = Integer.toString(cal.get(Calendar.MONTH)+1);
        if(month.length() == 1) month = "0"+month;
        String daystr = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
        if(daystr.length() == 1) daystr = "0"+daystr;
        String pubStr = Integer.toString(publicity);
        String path = getPrefDir()+"/"+year+"/"+month+"/"+daystr+"/memo_";
        if(defaultFlag) {
            path = path+"all_";
        }
        else {
            // A timed memo carries its hour and minute, so 14:05 gives "14-05_"; an all-day memo
            // carries "all_" instead.
            SimpleDateFormat  formatter = new SimpleDateFormat("HH-mm_");
            path = path+formatter.format(day);
        }
        if(count >= 0) path=path+Integer.toString(count)+"_";
        path=path+pubStr+".txt";
        return path;
    }
    
    /**
     * Reads the number between the last underscore and the last dot, so memo_14-05_2_1.txt gives
     * 1. A name not in that form makes parseInt throw.
     */
    public static int getMemoPublicity(String path) {
        String sstr = path.substring(path.lastIndexOf("_") + 1, path.lastIndexOf("."));
        return Integer.parseInt(sstr); 
    }
    
    public static String getNCMemoFilePath(Date dt, boolean defaultflag,
                                           int publicity) {
        // Tries counters 0, 1, 2 and so on, and returns the first path that does not exist yet.
        // The result therefore always includes a counter.
        int count = 0;
        while(true) {
            String fname = getMemoFilePath(dt, defaultflag, publicity, count);
            File nfp = new File(fname);
            if(!nfp.exists()) return fname;
            count++;
        }
    }
    private static void prepareDir(String path) {
        String dirPath = NSPathUtilities.stringByDeletingLastPathComponent(path);
        File fp = new File(dirPath);
        // Only the folder part is created; an existing folder is left as it is.
        if(fp.exists()) return;
        boolean flag = fp.mkdirs();
        if(!flag)
            System.err.println("failed to make dir for "+dirPath);
    }
    /**
     * Depth-first walk that appends matching file paths to ret, matching the ending
     * case-sensitively. If a folder cannot be listed, listFiles returns null, and the resulting
     * exception is caught and printed.
     */
    public static void listFiles(String root, String extension, ArrayList ret) {
        File fp = new File(root);
        try {
            File files[] = fp.listFiles();
            for(int i = 0; i < files.length;i++) {
                File sfp = files[i];
                String path = sfp.getPath();
                if(sfp.isDirectory()) {
                    listFiles(path, extension, ret);
                }
                else
                    if(path.endsWith(extension))
                        ret.add(path);
            }
        }
        catch (Exception e) {
            System.err.println(e);
        }
    }
    public static void removeFile(String path) {
        File fp = new File(path);
        fp.delete();
    }
    public static Date estimatePhotoDate(String path) {
        // Expects the path to continue after the library path with numeric year, month and day
        // folders. The 1-based month is turned back into Calendar's 0-based one, and clear()
        // leaves the time at midnight.
        String spath = path.substring(GPref.getLibPath().length());
        StringTokenizer st = new StringTokenizer(spath, "/");
        int year = Integer.parseInt(st.nextToken());
        int month = Integer.parseInt(st.nextToken());
        int day = Integer.parseInt(st.nextToken());
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month-1, day);
        return cal.getTime();
    }
    public static boolean isAllMemoPath(String path) {
        String fname = NSPathUtilities.lastPathComponent(path);
        // The name after the "memo_" prefix starts with "all" for all-day memos as getMemoFilePath
        // builds them.
        String sfname = fname.substring("memo_".length());
        if(sfname.startsWith("all"))
            return true;
        else
            return false;
    }
    public static Date estimateMemoDateTime(String path) {
        // Parses the folders as estimatePhotoDate does, but relative to the preferences folder;
        // all-day memos give midnight.
        String spath = path.substring(getPrefDir().length());
        StringTokenizer st = new StringTokenizer(spath, "/");
        int year = Integer.parseInt(st.nextToken());
        int month = Integer.parseInt(st.nextToken());
        int day = Integer.parseInt(st.nextToken());
        Calendar cal = Calendar.getInstance();
        cal.clear();
        if(isAllMemoPath(path)) {
            cal.set(year, month-1, day);
            return cal.getTime();
        }
        String fname = NSPathUtilities.lastPathComponent(path);
        String sfname = fname.substring("memo_".length());
        // Splitting on both '_' and '-' makes the first two tokens the hour and minute, so
        // "14-05_0_1.txt" yields 14 and 5.
        StringTokenizer sst = new StringTokenizer(sfname, "_-");
        int h = Integer.parseInt(sst.nextToken());
        int min = Integer.parseInt(sst.nextToken());
        cal.set(year, month-1, day, h, min);        
        return cal.getTime();
    }
    public static void trashFile(String path) {
        // The workspace "recycle" operation moves the file, by name, from its folder into the
        // .Trash folder in the home folder.
        String trashdir = NSSystem.currentHomeDirectory()+"/.Trash";
        NSWorkspace.sharedWorkspace().
            performFileOperation("recycle", 
                                 NSPathUtilities.stringByDeletingLastPathComponent(path),
                                 trashdir,
                                 new NSArray(NSPathUtilities.lastPathComponent(path)));
    }
}
