package org.d2m2.app;

import java.io.File;
import java.net.URISyntaxException;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

public class MainApplication extends SingleFrameApplication {

    @Override
    protected void startup() {
        MainFrame frame = new MainFrame();
        // laid out at the size MainFrame sets, so that show() does not pack it wider than the screen
        frame.validate();
        setMainFrame(frame);
        show(frame);
    }

    /** Folder of the program's classes (or of its jar): holds manual.pdf and templates/. */
    public static String getAppDir() {
        try {
            File location = new File(MainApplication.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            return location.isFile() ? location.getParent() : location.getPath();
        } catch (URISyntaxException ex) {
            return System.getProperty("user.dir");
        }
    }

    public static void main(String[] args) {
        Application.launch(MainApplication.class, args);
    }
}
