/* Stand-in for the Cocoa Java bridge: a Swing file chooser that calls back its delegate. */
package com.apple.cocoa.application;

import com.apple.cocoa.foundation.NSArray;
import com.apple.cocoa.foundation.NSSelector;

import java.io.File;
import javax.swing.JFileChooser;

public class NSOpenPanel extends NSPanel {
    private final JFileChooser chooser = new JFileChooser();
    private boolean directories, files = true;
    private String prompt;
    private NSArray filenames;

    public static NSOpenPanel openPanel() {
        return new NSOpenPanel();
    }

    public void setCanChooseDirectories(boolean flag) {
        directories = flag;
    }

    public void setCanChooseFiles(boolean flag) {
        files = flag;
    }

    public void setAllowsMultipleSelection(boolean flag) {
        chooser.setMultiSelectionEnabled(flag);
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /** Shows the chooser over window, then calls selector(panel, return code, context) on delegate. */
    public void beginSheetForDirectory(String directory, String file, NSArray fileTypes, NSWindow window,
                                       Object delegate, NSSelector selector, Object context) {
        // The file name and file types are ignored, so nothing is preselected or filtered as Cocoa
        // would.
        chooser.setFileSelectionMode(directories && files ? JFileChooser.FILES_AND_DIRECTORIES
                                     : directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        chooser.setCurrentDirectory(new File(directory));
        int answer = NSWindow.sheet(() -> chooser.showDialog(window == null ? null : window.frame, prompt));
        int code = answer == JFileChooser.APPROVE_OPTION ? OKButton : CancelButton;
        // Only one path is kept even with multiple selection on, where Cocoa lists every chosen
        // file.
        filenames = code == OKButton ? new NSArray(chooser.getSelectedFile().getPath()) : null;
        selector.invoke(delegate, new Object[] {this, code, context});
    }

    public NSArray filenames() {
        return filenames;
    }
}
