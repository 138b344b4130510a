/*
 * Holds a report's parameter map, seeded with defaults so that every filter has a value. Setters
 * turn selections into strings: IdentifierType arrays become comma-joined IDs, and date choices
 * become start and end entries. loadCustomizedReportProperties overlays a per-report properties
 * file onto the map. saveReportProperties writes the String entries back to that same file, first
 * writing a styles file when generateReportStyles is set.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

public class JasperReportParameters extends HashMap<String, Object> {
	/**
	 * Each name is both a map key and a property name in the saved file, so renaming one leaves
	 * values saved under the old name unread by the getters.
	 */
	private final String reportPayees = "reportPayees";
	private final String reportAccounts = "reportAccounts";
	private final String reportCategories = "reportCategories";
	private final String reportSubCategories = "reportSubCategories";
	private final String reportDateFrom = "reportDateFrom";
	private final String reportDateTo = "reportDateTo";
	private final String reportDateRange = "reportDateRange";
	private final String reportHeader = "reportHeader";
	private final String reportFooter = "reportFooter";
	private final String reportDateFormat = "reportDateFormat";
	private final String reportPrintBarCode = "reportPrintBarCode";
	private final String reportPrintAddress = "reportPrintAddress";
	private final String reportStylesFile = "reportStylesFile";
	private final String reportTransaction = "reportTransaction";
	
	/**
	 * Kept outside the map, so it is neither saved nor shown by toString. It must be set before
	 * saveReportProperties for the styles file to be written.
	 */
	protected boolean generateReportStyles = false;

	/**
	 * The print-barcode and print-address keys get no default, so their getters read null until
	 * those keys are set or loaded.
	 */
	public JasperReportParameters() {
		super();
		
		put(reportPayees, "");
		put(reportAccounts, "");
		put(reportCategories, "");
		put(reportSubCategories, "");
		put(reportDateFrom, "1901-01-01");//blank report date filters must be valid
		put(reportDateTo, "2901-01-01");
		put(reportDateRange, "0");
		put(reportHeader, "");
		put(reportFooter, "");
		put(reportStylesFile, "styles.jrtx");
		// The key exists but holds null, so saving and toString skip it because they keep only
		// String values.
		put(reportTransaction, null);
		put(reportDateFormat, "MMMMM dd, yyyy");
	}

	public String getReportAccounts() {
		return (String)get(reportAccounts);
	}

	public String getReportCategories() {
		return (String)get(reportCategories);
	}

	public String getReportSubCategories() {
		return (String)get(reportSubCategories);
	}

	public String getReportPayees() {
		return (String)get(reportPayees);
	}

	public String getReportHeader() {
		return (String)get(reportHeader);
	}

	public String getReportFooter() {
		return (String)get(reportFooter);
	}

	public String getReportDateFormat() {
		return (String)get(reportDateFormat);
	}

	/**
	 * Only setReportDateRange(String) or a loaded file writes this key. The DateRange and Date
	 * overloads change the from and to keys instead.
	 */
	public String getReportDateRange() {
		return (String)get(reportDateRange);
	}
	
	public TransactionValueModel getReportTransaction() {
		return (TransactionValueModel)get(reportTransaction);
	}
	
	/**
	 * The array must not be null, because IDsToString reads its length.
	 */
	public void setReportPayees(Object[] payees) {
		put (reportPayees, IDsToString(payees));
	}

	public void setReportAccounts(Object[] accounts) {
		put (reportAccounts, IDsToString(accounts));
	}

	public void setReportCategories(Object[] categories) {
		put (reportCategories, IDsToString(categories));
	}

	public void setReportCategories(String categories) {
		put (reportCategories, categories);
	}
	
	public void setReportSubCategories(Object[] categories) {
		put (reportSubCategories, IDsToString(categories));
	}
	
	public void setReportSubCategories(String categories) {
		put (reportSubCategories, categories);
	}
	
	public void setReportHeader(String header) {
		put (reportHeader, header);
	}
	
	public void setReportFooter(String footer) {
		put (reportFooter, footer);
	}
	
	public void setReportDateRange(String range) {
		put (reportDateRange, range);
	}
	
	public void setReportDateFormat(String format) {
		put (reportDateFormat, format);
	}
	
	/**
	 * Resolves the range against the current time through DateUtil. For ALL, that result is
	 * ignored and the wide default bounds are restored.
	 */
	public void setReportDateRange(DateRange range) {
		DateRangeHolder drh = DateUtil.convertDateRange(new Date(), range);
		if (range != DateRange.ALL) { 
			put (reportDateFrom, drh.getRangeStart());
			put (reportDateTo, drh.getRangeEnd());
		} else {
			put (reportDateFrom, "1901-01-01");//blank report date filters must be valid
			put (reportDateTo, "2901-01-01");
		}
	}
	
	/**
	 * Only dateFrom is checked; when it is non-null, dateTo is converted too, so callers pass both
	 * dates or neither.
	 */
	public void setReportDateRange(Date dateFrom, Date dateTo) {
		if (dateFrom != null) {
			put (reportDateFrom, DateUtil.convertToSqlString(dateFrom));
			put (reportDateTo, DateUtil.convertToSqlString(dateTo));
		} else {
			put (reportDateFrom, "1901-01-01");//blank report date filters must be valid
			put (reportDateTo, "2901-01-01");
		}
	}
	
	public String getReportDateFrom() {
		return (String)get(reportDateFrom);
	}
	
	public String getReportDateTo() {
		return (String)get(reportDateTo);
	}

	/**
	 * Stored as the String from convertBooleanToYN, so it is saved and printed with the other
	 * String entries; the getter reads it back through parseBoolean.
	 */
	public void setReportPrintBarCode(Boolean printBarCode) {
		put (reportPrintBarCode, StringUtils.convertBooleanToYN(printBarCode));
	}

	public Boolean getReportPrintBarCode() {
		return StringUtils.parseBoolean((String)get(reportPrintBarCode));
	}
	
	public void setReportPrintAddress(Boolean printAddress) {
		put (reportPrintAddress, StringUtils.convertBooleanToYN(printAddress));
	}
	
	public Boolean getReportPrintAddress() {
		return StringUtils.parseBoolean((String)get(reportPrintAddress));
	}
	
	public void setReportStylesFile(String stylesFile) {
		put (reportStylesFile, stylesFile);
	}

	public String getReportStylesFile() {
		return (String)get(reportStylesFile);
	}

	public boolean isGenerateReportStyles() {
		return generateReportStyles;
	}

	public void setGenerateReportStyles(boolean generateReportStyles) {
		this.generateReportStyles = generateReportStyles;
	}

	public void setReportTransaction(TransactionValueModel transaction) {
		put (reportTransaction, transaction);
	}
	
	/**
	 * Joins the IDs of IdentifierType elements with commas and skips other elements; an empty
	 * array gives an empty string. Example: elements with IDs 3 and 7 give "3,7".
	 */
	public String IDsToString(Object [] reportObjectArray) {
		StringBuffer reportObjectStringBuffer = new StringBuffer();
		for (int index = 0; index < reportObjectArray.length; index++) {
			if (reportObjectArray[index] instanceof IdentifierType) {		
				reportObjectStringBuffer.append(((IdentifierType)reportObjectArray[index]).getId());
				if (index < (reportObjectArray.length - 1)) reportObjectStringBuffer.append(",");
			}
		}
		return reportObjectStringBuffer.toString();
	}
	
	/**
	 * Does nothing unless compiledFile exists. It reads the user report properties home plus the
	 * compiled name passed through FileUtil.replaceExtension with "properties", the path
	 * saveReportProperties writes. Loaded entries overwrite the defaults and any earlier settings.
	 */
	public void loadCustomizedReportProperties(File compiledFile) {
		Properties propertiesObject = new Properties();
		if (compiledFile.exists()) {
			try
			{
				String reportPropertiesSystemFile = Environment.getUserReportPropertiesHome() + File.separator + FileUtil.replaceExtension(compiledFile.getName(), "properties");
				FileInputStream propertiesStream = new FileInputStream(reportPropertiesSystemFile);
				try {
					propertiesObject.load(propertiesStream);
				} finally {
					propertiesStream.close();
				}
				
				// Properties.load yields String values, so the getters' String casts still hold
				// after a load.
				for ( Enumeration e = propertiesObject.keys(); e.hasMoreElements(); ) {
					String propertyName = (String)e.nextElement();
				    if (StringUtils.isValid(propertyName)) {
				    	put (propertyName, propertiesObject.get(propertyName));
					}
				}
			} catch (FileNotFoundException fnf) {
				//no customized properties file exists for this report
			} catch (IOException ioe) {
				//this is not OK, but there's not much we can do about it anyway
			}
		}		
	}
	
	/**
	 * Snapshots every String-valued entry first, so null and non-String values are never saved.
	 * reportFontList is used only when generateReportStyles is set.
	 */
	public void saveReportProperties(File compiledFile, Vector<ReportStyledFont> reportFontList) {
		Properties propertiesObject = new Properties();
		
		//string-valued report parameters
		Iterator<String> iteratorObject = this.keySet().iterator();
		String propertyName = null;
		Object propertyValue = null;
		while (iteratorObject.hasNext()) {
			propertyName = (String)iteratorObject.next();
			propertyValue = get(propertyName);
			if (propertyValue instanceof String) {
				propertiesObject.setProperty(propertyName, (String)propertyValue);
			}
		}
		
		if (isGenerateReportStyles()) {//generate the reportStyles files, appropriate for the custom report
			String precompiledReportsRoot = null;
			try
			{
				precompiledReportsRoot = Environment.getUserReportCompiledHome();
			} catch (IOException ioe) {
				//there's nothing we can do about a bad path at this point
			}
			if (StringUtils.isValid(precompiledReportsRoot)) {
				String reportStylesString = SystemFont.generateReportStyles(reportFontList);
				OutputStreamWriter streamWriterObject = null;
				File reportStylesSystemFile = getReportStylesCustomFile(compiledFile);
				// When no styles path can be built, the method returns here and the properties
				// file below is not written either.
				if (reportStylesSystemFile == null) return;
				if (!reportStylesSystemFile.exists()) {
					try {
						reportStylesSystemFile.createNewFile();
					} catch (IOException e) {}
				}
				try	{			
					streamWriterObject = new OutputStreamWriter(new FileOutputStream(reportStylesSystemFile));
					streamWriterObject.write(reportStylesString);
					streamWriterObject.flush();
					streamWriterObject.close();
										
					// The snapshot above was taken before this point, so the new styles path has
					// to be put into it as well as into the map to reach the saved file.
					setReportStylesFile(reportStylesSystemFile.getAbsolutePath());
					
					//properties are attributes to be saved in reportProperties file
					propertiesObject.setProperty(this.reportStylesFile, reportStylesSystemFile.getAbsolutePath());
				} catch (FileNotFoundException fnf) {
					//there's nothing we can do about a bad path at this point
				} catch (IOException ioe) {
					//there's nothing we can do about an inability to write at this point
				}											
			}
		}
		
		FileOutputStream fw = null;
		try	{			
			// This is the same path loadCustomizedReportProperties builds, so the next load
			// restores these entries.
			String reportPropertiesSystemFile = Environment.getUserReportPropertiesHome() + File.separator + FileUtil.replaceExtension(compiledFile.getName(), "properties");
			File reportPropertiesFile = new File(reportPropertiesSystemFile);
			fw = new FileOutputStream(reportPropertiesFile);
			propertiesObject.store(fw, Environment.getFileComments());
			fw.flush();
			fw.close();
		} catch (FileNotFoundException fnf) {
			//there's nothing we can do about a bad path at this point
		} catch	(IOException ioe) {
			//there's nothing we can do about an inability to write at this point
		} finally {
			// Closes the stream when store or flush threw before the close inside the try; after
			// success, this repeated close has no effect.
			if (fw != null) try {fw.close();} catch (IOException ioe) {}
		}
	}

	/**
	 * Lists the same non-null String entries that saving keeps, formatted by
	 * StringUtils.propertiesToString.
	 */
	public String toString()
	{
		Properties propertiesObject = new Properties();
		Iterator<String> iteratorObject = this.keySet().iterator();
		String propertyName = null;
		Object propertyValue = null;
		while (iteratorObject.hasNext()) {
			propertyName = (String)iteratorObject.next();
			propertyValue = get(propertyName);
			if ((propertyValue != null) && (propertyValue instanceof String)) {
				propertiesObject.setProperty(propertyName, (String)propertyValue);
			}
		}
		
		return StringUtils.propertiesToString(propertiesObject);
	}
	
	/**
	 * Builds the compiled report home plus the compiled name passed through
	 * FileUtil.replaceExtension with "jrtx". Returns null if that home throws or fails
	 * StringUtils.isValid; the file need not exist yet.
	 */
	protected static File getReportStylesCustomFile(File compiledFile) {
		String precompiledReportsRoot = null;
		
		try
		{
			precompiledReportsRoot = Environment.getUserReportCompiledHome();
		} catch (IOException ioe) {
			//there's nothing we can do about a bad path at this point
			return null;
		}
		
		if (StringUtils.isValid(precompiledReportsRoot)) {
			File reportStylesSystemFile = 
				new File (
						precompiledReportsRoot + File.separator + 				//the system compiled directory
						FileUtil.replaceExtension(compiledFile.getName(), "jrtx") //same name, different extension
				);
			return reportStylesSystemFile;
		}
		return null;
	}
}
