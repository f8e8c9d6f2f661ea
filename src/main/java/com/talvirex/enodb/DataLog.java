package com.talvirex.enodb;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Properties;

/**
 * Process-wide log, created on first use. The file is opened once, when the instance is built.
 */
public class DataLog {
    private static DataLog instance;

    private PrintWriter logfile;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized DataLog getInstance() {
        if (instance == null) {
            instance = new DataLog();
        }
        return instance;
    }

    /**
     * Write non-error message to logfile, if problems with logfile, write to System.out All communication with logfile should be handled through this method.
     */
    public void write(String msg) {
        // If db.properties or the log file could not be opened, messages go to System.out without
        // a timestamp.
        if (logfile != null) {
            logfile.println(new java.util.Date() + ": " + msg);
        } else {
            System.out.println(msg);
        }
    }

    /**
     * Write error-message to logfile, if problems with logfile, write to System.out All communication with logfile should be handled through this method.
     */
    public void write(Throwable e, String msg) {
        if (logfile != null) {
            logfile.println(new java.util.Date() + ": " + msg);
            e.printStackTrace(logfile);
        } else {
            System.out.println(msg);
            e.printStackTrace();
        }
    }

    private DataLog() {
        init();
    }

    private void init() {
        // Looked up at the classpath root. If it is absent the stream is null, load fails, and
        // logging falls back to System.out.
        Properties dbProps = new Properties();
        try (java.io.InputStream is = this.getClass().getResourceAsStream("/db.properties")) {
            dbProps.load(is);
        } catch (Exception e) {
            System.err.println("不能读取属性文件. 请确保db.properties在CLASSPATH指定的路径中");
            return;
        }
        // The default name is resolved against the working directory.
        String strFile = dbProps.getProperty("logfile", "DBAccess.log");
        try {
            // Append mode keeps earlier entries. Autoflush writes out each println at once.
            logfile = new PrintWriter(new FileWriter(strFile, true), true);
        } catch (IOException e) {
            System.err.println("无法打开日志文件: " + strFile);
        }
    }

}
