/*
 * Builds a plain-text bug report and uploads it by FTP so the tracker can pick it up.
 * asyncCreateAndPublishSubmission runs createAndPublishSubmission on a SwingWorker. That method
 * downloads an encrypted password, decrypts it, connects through the inherited FtpBean methods,
 * changes into the incoming directory and writes the text from createSubmission under a
 * time-stamped name. The outcome is kept in the shared submissionSuccessfull field and shown to
 * the user as an alert once the worker finishes. createSubmission joins header lines, product and
 * system details, the caller's content and, unless the content is an inline attachment, the report
 * from createEnvironmentReport.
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
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;

import javax.swing.SwingWorker;

/**
 * <p>
 * <code>AutomatedBugSubmitter</code> is responsible for creating a
 * Bugzilla submission file with well formatted contents and uploading it to
 * an ftp server so Bugzilla can process the file.
 * </p>
 */
public class AutomatedBugSubmitter extends FtpBean implements FtpObserver 
{
	/**
	 * Fixed connection settings; createAndPublishSubmission reads them through the getters below
	 * rather than directly.
	 */
	private final String 		ftpHost = "ftp.vendor.example";
	private final String 		ftpUser = "bug_submit";
	private final String 		ftpDirectory = "incoming";
	
	/**
	 * Header values written into each submission by createSubmission; the setters let callers
	 * change them before submitting.
	 */
	protected String 			bugSubmissionFrom = "bugs@tracker.vendor.example";
	protected String 			bugSubmissionSubject = "Automated Bug Submission";
	protected String 			bugSubmissionComponent = "Automated Issue Submission";
	protected String 			translationSubmissionComponent = "Translation";
	protected MoneyView			moneyView;
	
	/**
	 * Written by the worker thread in doInBackground and read in done(), so it holds the outcome
	 * of the latest asynchronous submission only.
	 */
	protected boolean			submissionSuccessfull;
	
	public AutomatedBugSubmitter(MoneyView moneyView) 
	{
		this.moneyView = moneyView; 
		this.setDEBUG(false);
	}
	
	/**
	 * Returns true as soon as the worker is started, not when the upload succeeds; the real
	 * outcome reaches the user only through the alert shown in done().
	 */
	public boolean asyncCreateAndPublishSubmission(final String content,final boolean inlineAttachment )
	{
		SwingWorker task = new SwingWorker() 
		{				
			protected Object doInBackground() 
			{	
				try 
				{
					// createAndPublishSubmission either returns true or throws, so the field is
					// true only when no exception occurred; every failure, including a missing
					// password, is caught below and turned into false.
					submissionSuccessfull =  createAndPublishSubmission(content, inlineAttachment);					
				} 
				catch (IOException e) 
				{
					submissionSuccessfull = false; 
				} 
				catch (FtpException e) 
				{
					submissionSuccessfull = false; 
				}
				catch (Exception e) 
				{
					submissionSuccessfull = false; 
				}
				
				return submissionSuccessfull; 
			}
			
			// SwingWorker runs done() on the event dispatch thread after doInBackground returns,
			// so the alert is built on Swing's thread and sees the value just stored.
			protected void done() 
			{				
				if ( submissionSuccessfull ) 
				{
					new SimpleAlert().show((char)0xF188, I18n.getString("info.bugreportsent", "Your bug report message has been sent succesfully\nPlease visit tracker.vendor.example for status updates"), AlertTypeOptionsEnum.INFORMATIONAL);
				} 
				else 
				{
					new SimpleAlert().show(I18n.getString("info.mthconnectionfailed", "Unable to establish connection to vendor.example"), AlertTypeOptionsEnum.CRITICAL);
				}
			}
		};	
		
		task.execute(); 
		
		return true; 
	}
	
	/**
	 * Creates the actual file and writes it to the appropriate ftp directory.
	 */
	public boolean createAndPublishSubmission(final String content, final boolean inlineAttachment) throws java.io.IOException, FtpException, Exception 
	{
		// getFtpPassword yields null when the download fails; the StringUtils.isValid check turns
		// that into an exception before any connection is tried.
		String ftppwd = this.getFtpPassword();
		
		if ( StringUtils.isValid(ftppwd) ) 
		{
			// The downloaded password is encrypted; the FTP user name is passed as the second
			// argument of the decryption.
			ftppwd = AESCrypt.decrypt(ftppwd, this.getFtpUser());
		}
		else
		{
			throw new Exception("Unable to resolve ftp password for Automated Bug Submission"); 
		}
		
		// connect must succeed before setDirectory and putAsciiFile can work, and close runs only
		// after the upload.
		this.connect(this.getFtpHost(), this.getFtpUser(), ftppwd);
		this.setDirectory(this.getFtpDirectory());
		
		// The name uses the current time in milliseconds, e.g. a clock reading of 123456789 ms
		// gives BUG123456789.txt, so submissions made at different moments get different files.
		String remoteFileName = "BUG"+ (new java.util.Date()).getTime() + ".txt";
		
		this.putAsciiFile(remoteFileName, this.createSubmission(content, inlineAttachment));
		this.close();
     	
		return true; 
	} 
	
	/**
	 * Create the actual FTP connection.
	 */
	public void connect(String server, String user, String pwd) throws java.io.IOException, FtpException  
	{
		// Forwards to the inherited ftpConnect with the given server, user and password.
		this.ftpConnect(server, user, pwd);
	}
	
	/**
	 * Creates the actual file.
	 */
	public String createSubmission(final String content, final boolean inlineAttachment) 
	{
		// The first block follows a mail layout: From and Subject lines, a blank line, then
		// @product, @component and @version lines; a major version 2 and minor version 5 yield
		// "@version= 2.5".
		StringBuffer out = new StringBuffer();
		out.append("From: ")
			.append(this.getBugSubmissionFrom())
			.append("\n")
			.append("Subject: ")
			.append(this.getBugSubmissionSubject())
			.append("\n")
			.append("\n")
			.append("@product= ")
			.append(this.getBugSubmissionProduct())
			.append("\n")
			.append("@component= ")
			.append(this.getBugSubmissionComponent())
			.append("\n")
			.append("@version= ")
			.append(moneyView.getEnvironment().getProduct().getVersion().getMajorVersionNumber())
			.append(".")
			.append(moneyView.getEnvironment().getProduct().getVersion().getMinorVersionNumber())			
			.append("\n")
			.append("\n");
		// Between the plus-sign rules come the submission time, the full version string, and the
		// operating system name and version.
		out.append("++++++++++++++++++++++++").append("\n");
		out.append("Submitted on: " + (new java.util.Date())).append("\n");
		out.append("Version: " + moneyView.getEnvironment().getProduct().getVersion().getVersion()).append("\n");
		out.append("OS:").append(System.getProperty("os.name")).append("\n");
		out.append("OS Version:").append(System.getProperty("os.version")).append("\n");
		out.append("++++++++++++++++++++++++").append("\n");
		
		// With inlineAttachment false, the environment report follows the content after a newline;
		// with true, the content is used alone. A null content makes the true branch throw
		// NullPointerException, while the false branch appends the text "null".
		if (!inlineAttachment)
		{
			out.append(content);
			out.append("\n")
			   .append(this.createEnvironmentReport());
		}
		else
		{
			out.append(content.toString());					
		}
		
		return out.toString(); 	
	}
				
    /**
     * Static, so it can be called without a view, as main does. Each line reads one system
     * property; a property that is not set appears as "null", because StringBuffer.append(Object)
     * writes that text for null.
     */
    public static StringBuffer createEnvironmentReport()
    {
     	StringBuffer sb = new StringBuffer();
		
    	 sb.append("[ Environment  Report ] -----------------").append("\n")
    	 .append("1. Java runtime: ").append( System.getProperties().get("java.runtime.version") ).append("Class version: ").append( System.getProperties().get("java.class.version")).append("\n")
    	 .append("2. Java Home: ").append( System.getProperties().get("java.home") ).append("\n")
    	 .append("3. Sun Boot classes: ").append( System.getProperties().get("sun.boot.class.path") ).append("\n")
   	 	 .append("4. Java libraries: ").append( System.getProperties().get("java.library.path") ).append("\n")
	 	 .append("5. Java Class path: ").append( System.getProperties().get("java.class.path") ).append("\n")
	  	 .append("6. Derby System Home: ").append( System.getProperties().get("derby.system.home") ).append("\n")
	 	 .append("7. User Home: ").append( System.getProperties().get("user.dir") );
		
    	 return sb;
    }
    
    public String getFtpDirectory() 
    {
        return ftpDirectory;
    }

    public String getFtpHost() 
    {
        return ftpHost;
    }
    
    /**
     * Downloads the encrypted ftp password; returns null if it cannot be read.
     */
    public String getFtpPassword() 
    {
    	String password; 
    	    	
    	URL url;
        try 
        {
            // Reads the whole response from a fixed address as text; any IOException, including a
            // failed connection, becomes null, which createAndPublishSubmission then reports as an
            // exception.
            url = new URL("https://www.vendor.example/downloads/ftp_submit.txt");
            InputStream in = url.openStream();
            BufferedReader bin = new BufferedReader(new InputStreamReader(in));
            
            password = StringUtils.bufferToString(bin,false);
            // Closing the BufferedReader also closes the wrapped reader and the URL stream.
            bin.close(); 
            
            return password; 
        } 
        catch (IOException e) 
        {
            return null;
        }
    }

    public String getFtpUser() 
    {
        return ftpUser;
    }

	/**
	 * FtpObserver callbacks left empty, so transfer progress is ignored.
	 */
	public void byteRead(int bytes) 
	{
	}

	public void byteWrite(int bytes) 
	{
	}	

	public String getBugSubmissionFrom() 
	{
		return bugSubmissionFrom;
	}

	public void setBugSubmissionFrom(String string) 
	{
		bugSubmissionFrom = string;
	}

	public String getBugSubmissionSubject() 
	{
		return bugSubmissionSubject;
	}

	public void setBugSubmissionSubject(String string) 
	{
		bugSubmissionSubject = string;
	}

	public String getBugSubmissionComponent() 
	{
		return bugSubmissionComponent;
	}

	public void setBugSubmissionComponent(String string) 
	{
		bugSubmissionComponent = string;
	}

	/**
	 * Product name, version and build are read from the view's environment on each call, not
	 * stored, so they follow whatever environment the view holds at that moment.
	 */
	public String getBugSubmissionProduct() 
	{
		return moneyView.getEnvironment().getProductName(); 
	}

	/**
	 * @returns String – The product version
	 */
	public String getBugSubmissionProductVersion() 
	{
		return moneyView.getEnvironment().getProduct().getVersion().getVersion();
	}
	
	/**
	 * @returns int - The product build number
	 */
	public int getBugSubmissionProductBuild() 
	{
		return moneyView.getEnvironment().getProduct().getVersion().getBuildNumber(); 
	}
	
	public String getTranslationSubmissionComponent() {
		return translationSubmissionComponent;
	}

	public void setTranslationSubmissionComponent(String string) {
		translationSubmissionComponent = string;
	}
	
	/**
	 * Builds an empty application view, sets up the look and feel and loads the environment, then
	 * prints the environment report. It then divides by zero, which throws ArithmeticException, so
	 * the catch block shows that exception through ExceptionDialog.
	 */
	static public void main(String args[])
	{
		try
		{
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
	        
			moneyView.getEnvironment().maybeLoad();
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			
			System.out.println(AutomatedBugSubmitter.createEnvironmentReport().toString());
			
			int x = 1/0;
		}
		catch(Exception ex)
		{
			ExceptionDialog.showException(ex);
		}
	}
}
