/*
 * Builds a plain-text bug report from caller content plus product version and OS details, and
 * uploads it by FTP as a newly named text file. asyncCreateAndPublishSubmission runs
 * createAndPublishSubmission on a SwingWorker thread and records the outcome in
 * submissionSuccessfull, which done() then reads on the event thread to choose an informational or
 * a critical alert. The upload path fetches an encrypted password over HTTP, decrypts it,
 * connects, changes to the upload directory, writes the file and closes, in that order. Product
 * name and version are read through moneyView's environment each time a report is built.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.ftp.FtpBean;
import com.talvefen.mymoney.ftp.FtpException;
import com.talvefen.mymoney.ftp.FtpObserver;
import com.talvefen.mymoney.shared.crypt.AESCrypt;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Inherits the connect, directory and file transfer calls from FtpBean; the FtpObserver callbacks
 * below are empty, so transfer progress is ignored.
 */
public class AutomatedBugSubmitter extends FtpBean implements FtpObserver {
    
    /**
     * Host, user and directory are final with no setters, so every instance uploads to the same
     * place.
     */
    private final String ftpHost = "ftp.vendor.example";
    
    private final String ftpUser = "bugreport_upload";
    
    private final String ftpDirectory = "incoming";
    
    /**
     * Written as the "From:" header line of each submission.
     */
    protected String bugSubmissionFrom = "bugs@bugtracker.vendor.example";
    
    protected String bugSubmissionSubject = "Automated Bug Submission";
    
    protected  String bugSubmissionComponent = "Automated Issue Submission";
    
    protected  String translationSubmissionComponent = "Translation";
    
    protected MoneyView moneyView;
    
    /**
     * Set on the worker thread in doInBackground and read later in done() on the event thread; one
     * field per instance, so a later submission overwrites an earlier result.
     */
    protected boolean submissionSuccessfull;

    public AutomatedBugSubmitter(MoneyView moneyView) {
        this.moneyView = moneyView;
        setDEBUG(false);
    }

    /**
     * Publish a new bug report
     */
    public boolean asyncCreateAndPublishSubmission(String content, boolean inlineAttachment) {
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground()  {
                try {
                    // Assigns the field and returns the same value, which autoboxes to Boolean as
                    // the worker's result.
                    return submissionSuccessfull = createAndPublishSubmission(content, inlineAttachment);
                } catch (IOException e) {
                    submissionSuccessfull = false;
                    return false;
                } catch (FtpException e) {
                    submissionSuccessfull = false;
                    return false;
                } catch (Exception e) {
                    submissionSuccessfull = false;
                    return false;
                }
            }

            @Override
            protected void done() {
                // Reads the shared field instead of calling get(), relying on doInBackground
                // having finished before done() runs.
                if(submissionSuccessfull){
                        new SimpleAlert().show(
                             MIconsFactory.getImageIcon("resources/icons/appicons/32x32/bug.png"),
                             I18n.getString("info.bugreportsent",
                                "Your bug report message has been sent succesfully\nPlease visit bugtracker.vendor.example for status updates"),
                                AlertTypeOptionsEnum.INFORMATIONAL);
                } else {
                    new SimpleAlert().show(
                                I18n.getString("info.mthconnectionfailed", "Unable to establish connection to vendor.example"),
                                AlertTypeOptionsEnum.CRITICAL);
                }    
            }
        };
        worker.execute();
        // Returns true once the worker is scheduled, before the upload has run; the real outcome
        // reaches the user only through the alert in done().
        return true;
    }

    /**
     * Runs on the calling thread and lets every failure propagate to the caller, unlike the async
     * variant.
     */
    public boolean createAndPublishSubmission(String content, boolean inlineAttachment) throws IOException, FtpException, Exception {
        // resolve ftp  password from HTTP
        String ftpPassword = getFtpPassword();
        // fail if there is no ftp password
        if(!StringUtils.isValid(ftpPassword)) {
            // A null or otherwise invalid password stops the submission before any FTP connection
            // is opened.
            throw new Exception("Unable to resolve ftp password for Automated Bug Submission");
        }
        // connect to ftp server, the password is stored aes encrypted
        connect(getFtpHost(), getFtpUser(), AESCrypt.decrypt(ftpPassword, getFtpUser()));
        // change to the upload directory
        setDirectory(getFtpDirectory());
        // The name is "BUG", then the current epoch milliseconds, then ".txt", so two submissions
        // in the same millisecond get the same name.
        String remoteFileName = "BUG" + new Date().getTime() + ".txt";
        putAsciiFile(remoteFileName, createSubmission(content, inlineAttachment));
        // close ftp connection
        close();
        return true;
    }

    

    /**
     * Thin wrapper so callers pass host, user and password to FtpBean's ftpConnect.
     */
    public void connect(String server, String user, String password) throws IOException, FtpException {
        ftpConnect(server, user, password);
    }
    
    @Override
    public void byteRead(int bytes) {
        // do nothing for now
    }

    @Override
    public void byteWrite(int bytes) {
        // do nothing for now
    }

    /**
     * Create a custom ER report for bug submissions
     * This report assumes that proper environment configuration and file
     * names are set
     */
    public static StringBuffer createEnvironmentReport() {
        // Seven numbered lines, each ending in a newline except the last; a missing system
        // property is appended as the text "null".
        StringBuffer sb = new StringBuffer();
        sb.append("[ Environment  Report ] -----------------").append("\n");
        sb.append("1. Java runtime: ").append(System.getProperties().get("java.runtime.version"))
            .append("Class version: ").append(System.getProperties().get("java.class.version"))
            .append("\n");
        sb.append("2. Java Home: ").append(System.getProperties().get("java.home"))
                .append("\n");
        sb.append("3. Sun Boot classes: ").append(System.getProperties().get("sun.boot.class.path"))
                .append("\n");
        sb.append("4. Java libraries: ").append(System.getProperties().get("java.library.path"))
                .append("\n");
        sb.append("5. Java Class path: ").append(System.getProperties().get("java.class.path"))
                .append("\n");
        sb.append("6. Derby System Home: ").append(System.getProperties().get("derby.system.home"))
                .append("\n");
        // The value printed is user.dir, the JVM's working directory.
        sb.append("7. User Home: ").append(System.getProperties().get("user.dir"));
        return sb;

    }

    /** Create a new submission */
    public String createSubmission(String content, boolean inlineAttachment) {
        // Layout is a mail-style header, a blank line, @product/@component/@version lines, a
        // separator block with date, version and OS, then the caller's content.
        StringBuffer out = new StringBuffer();
        out.append("From: ").append(getBugSubmissionFrom()).append("\n");
        out.append("Subject: ").append(getBugSubmissionSubject()).append("\n");
        out.append("\n");
        out.append("@product= ").append(getBugSubmissionProduct()).append("\n");
        out.append("@component= ").append(getBugSubmissionComponent()).append("\n");
        // Only major and minor numbers are used here, e.g. major 2 and minor 5 give "@version=
        // 2.5"; the full version string goes on the "Version:" line.
        out.append("@version= ").append(moneyView.getEnvironment().getProduct().getVersion().getMajorVersionNumber())
                .append(".").append(moneyView.getEnvironment().getProduct().getVersion().getMinorVersionNumber()).append("\n");
        out.append("\n");
        out.append("++++++++++++++++++++++++").append("\n");
        out.append("Submitted on: " + new Date()).append("\n");
        out.append("Version: " + moneyView.getEnvironment().getProduct().getVersion().getVersion()).append("\n");
        out.append("OS:").append(System.getProperty("os.name")).append("\n");
        out.append("OS Version:").append(System.getProperty("os.version")).append("\n");
        out.append("++++++++++++++++++++++++").append("\n");
        // Without inline attachment the environment report follows the content after a newline;
        // with it the content is sent alone.
        if (!inlineAttachment) {
            out.append(content);
            out.append("\n").append(createEnvironmentReport());
        } else {
            // Calling toString() on a null content throws NullPointerException here, whereas the
            // other branch would append the text "null".
            out.append(content.toString());
        }
        return out.toString();
    }

    public String getFtpDirectory() {
        return ftpDirectory;
    }

    
    public String getFtpHost() {
        return ftpHost;
    }
    /**
     * access control password is stored in http server, hidden by aes encryption
     */
    public String getFtpPassword() {
        // Reads the whole response body as the encrypted password; any IOException yields null,
        // which createAndPublishSubmission treats as failure.
        try {
            URL url = new URL("http://www.vendor.example/downloads/ftp_submit.txt");
            InputStream in = url.openStream();
            BufferedReader bin = new BufferedReader(new InputStreamReader(in));
            String ftpPassword = StringUtils.bufferToString(bin, false);
            // Closing the reader also closes the URL stream, but only on the success path.
            bin.close();
            return ftpPassword;
        } catch (IOException ioe) {
            return null;
        }
    }

    /**
     * access control password user is static for this class
     */
    public String getFtpUser() {
        return ftpUser;
    }

    public String getBugSubmissionFrom() {
        return bugSubmissionFrom;
    }

    public void setBugSubmissionFrom(String bugSubmissionFrom) {
        this.bugSubmissionFrom = bugSubmissionFrom;
    }

    public String getBugSubmissionSubject() {
        return bugSubmissionSubject;
    }

    public void setBugSubmissionSubject(String bugSubmissionSubject) {
        this.bugSubmissionSubject = bugSubmissionSubject;
    }

    public String getBugSubmissionComponent() {
        return bugSubmissionComponent;
    }

    public void setBugSubmissionComponent(String bugSubmissionComponent) {
        this.bugSubmissionComponent = bugSubmissionComponent;
    }

    /**
     * Read through the environment on each call, so changes to the product there show up in the
     * next submission.
     */
    public String getBugSubmissionProduct() {
        return moneyView.getEnvironment().getProductName();
    }

    public String getBugSubmissionProductVersion() {
        return moneyView.getEnvironment().getProduct().getVersion().getVersion();
    }

    public int getBugSubmissionProductBuild() {
        return moneyView.getEnvironment().getProduct().getVersion().getBuildNumber();
    }

    public String getTranslationSubmissionComponent() {
        return translationSubmissionComponent;
    }

    public void setTranslationSubmissionComponent(String translationSubmissionComponent) {
        this.translationSubmissionComponent = translationSubmissionComponent;
    }
    
    /**
     * Manual check: builds an empty application view, sets up look and feel and colors, loads the
     * environment, prints the environment report, then forces an exception so ExceptionDialog can
     * be seen.
     */
    public static void main(String[] args){
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            moneyView.getEnvironment().maybeLoad();
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            System.out.println(AutomatedBugSubmitter.createEnvironmentReport().toString());
            // Integer division by zero throws ArithmeticException, which the catch below passes to
            // ExceptionDialog.
            int x = 1 / 0;
        } catch(Exception e) {
            ExceptionDialog.showException(e);
        }
    }
}
