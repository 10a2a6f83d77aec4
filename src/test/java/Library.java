import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

/**
 * Test data: an iPhoto library (AlbumData.xml with iPhoto's DOCTYPE line, and small JPEGs) in the
 * tests' home, which the build sets to target/test-home.
 */
class Library {

    static File home() {
	return new File(System.getProperty("user.home"));
    }

    static Date date(LocalDateTime when) {
	return Date.from(when.atZone(ZoneId.systemDefault()).toInstant());
    }

    /** Removes the memo folder and the trash, so a test starts with no memo. */
    static void clearMemos() throws IOException {
	delete(new File(FileUtil.getPrefDir()));
	delete(new File(home(), ".Trash"));
    }

    private static void delete(File dir) throws IOException {
	if (dir.exists()) {
	    try (Stream<Path> paths = Files.walk(dir.toPath())) {
		paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
	    }
	}
    }

    /** Each photo is {LocalDateTime, comment, aspect ratio, rating}. Returns the library folder. */
    static File write(String name, Object[][] photos) throws IOException {
	File dir = new File(home(), name);
	delete(dir);
	dir.mkdirs();
	StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
	    + "<!DOCTYPE plist PUBLIC \"-//Apple Computer//DTD PLIST 1.0//EN\" \"http://www.apple.com/DTDs/PropertyList-1.0.dtd\">\n"
	    + "<plist version=\"1.0\">\n<dict>\n<key>Master Image List</key>\n<dict>\n");
	for (int i = 0; i < photos.length; i++) {
	    File jpg = new File(dir, "p" + i + ".jpg");
	    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
	    long seconds = date((LocalDateTime) photos[i][0]).getTime() / 1000 - 978307200L;
	    xml.append("<key>" + i + "</key>\n<dict>\n"
		+ "<key>ImagePath</key><string>" + jpg + "</string>\n"
		+ "<key>ThumbPath</key><string>" + jpg + "</string>\n"
		+ "<key>Aspect Ratio</key><real>" + photos[i][2] + "</real>\n"
		+ "<key>Rating</key><integer>" + photos[i][3] + "</integer>\n"
		+ "<key>DateAsTimerInterval</key><real>" + seconds + "</real>\n"
		+ "<key>Comment</key><string>" + photos[i][1] + "</string>\n</dict>\n");
	}
	xml.append("</dict>\n</dict>\n</plist>\n");
	try (Writer out = new FileWriter(new File(dir, "AlbumData.xml"))) {
	    out.write(xml.toString());
	}
	return dir;
    }
}
