/*
 * Holds the parameters of a Jasper report as a map from fixed key names to values. The constructor
 * seeds the defaults, and typed setters turn id arrays, dates and booleans into strings. The
 * String-valued entries also form a per-report properties file. loadCustomizedReportProperties
 * reads that file back into the map, and saveReportProperties writes it, first writing a styles
 * template from generateReportStyles when asked and pointing the styles entry at it. Both file
 * operations build their paths from the report file's name and the MoneyView environment, and they
 * swallow I/O errors.
 */
package com.talvefen.mymoney.shared.options;

import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.IOptionedFont;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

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

/**
 * Parameter map passed to Jasper reports.
 */
public class JasperReportParameters extends HashMap<String, Object> {
   /**
    * Key names are instance fields, so each key is reached through an instance. The same names are
    * the property keys written to and read from the report's properties file.
    */
   public final String reportPayees = "reportPayees";
   public final String reportAccounts = "reportAccounts";
   public final String reportCategories = "reportCategories";
   public final String reportSubCategories = "reportSubCategories";
   public final String reportDateFrom = "reportDateFrom";
   public final String reportDateTo = "reportDateTo";
   public final String reportDateRange = "reportDateRange";
   public final String reportHeader = "reportHeader";
   public final String reportFooter = "reportFooter";
   public final String reportDateFormat = "reportDateFormat";
   public final String reportPrintBarCode = "reportPrintBarCode";
   public final String reportPrintAddress = "reportPrintAddress";
   public final String reportStylesFile = "reportStylesFile";
   public final String reportTransaction = "reportTransaction";
   /**
    * Read only by saveReportProperties. It is false by default, so a save writes just the
    * properties file.
    */
   protected boolean generateReportStyles = false;
   /**
    * Supplies the environment that saveReportProperties uses for the styles and properties
    * folders; loadCustomizedReportProperties is given its own view instead.
    */
   protected MoneyView moneyView = null;
   
   
   public JasperReportParameters(MoneyView moneyView) {
      this.moneyView = moneyView;
      
      this.put(reportPayees, "");
      this.put(reportAccounts, "");
      this.put(reportCategories, "");
      this.put(reportSubCategories, "");
      // With no range chosen, the report spans 1901-01-01 to 2901-01-01, the same pair the ALL and
      // null-start date setters fall back to.
      this.put(reportDateFrom, "1901-01-01");
      this.put(reportDateTo, "2901-01-01");
      this.put(reportDateRange, "0");
      this.put(reportHeader, "");
      this.put(reportFooter, "");
      // Stays a bare file name until saveReportProperties writes a report-specific template and
      // replaces it with that file's absolute path.
      this.put(reportStylesFile, "styles.jrtx");
      // HashMap allows a null value, so the key is present but getReportTransaction returns null
      // until setReportTransaction is called. toString and saving skip this entry because it is
      // not a String.
      this.put(reportTransaction, null);
      this.put(reportDateFormat, "MMMMM dd, yyyy");
   }
   
   
   public String getReportAccounts() {
      return (String)this.get(reportAccounts);
   }
   
   public String getReportCategories() {
      return (String)this.get(reportCategories);
   }
   
   public String getReportSubCategories() {
      return (String)this.get(reportSubCategories);
   }
   
   public String getReportPayees() {
      return (String)this.get(reportPayees);
   }

   
   public String getReportHeader() {
      return (String)this.get(reportHeader);
   }


   
   public String getReportFooter() {
      return (String)this.get(reportFooter);
   }
   
   public String getReportDateFormat() {
      return (String)this.get(reportDateFormat);
   }


   
   
   public String getReportDateRange() {
      return (String)this.get(reportDateRange);
   }
   
   
   public TransactionValueModel getReportTransaction() {
      return (TransactionValueModel)this.get(reportTransaction);
   }

   
   
   /**
    * Stores the ids of the IdentifierType elements as one comma-separated string through
    * IDsToString, while the String overloads store a prepared list unchanged.
    */
   public void setReportPayees(Object[] payees) {
      this.put(reportPayees, IDsToString(payees));
   }
   
   
   public void setReportPayees(String payees) {
      this.put(reportPayees, payees);
   }



   
   public void setReportAccounts(Object[] accounts) {
      this.put(reportAccounts, IDsToString(accounts));
   }   
   
   
   public void setReportAccounts(String accounts) {
      this.put(reportAccounts, accounts);
   }

   
   
   public void setReportCategories(Object[] categories) {
      this.put(reportCategories, IDsToString(categories));
   }
   
   
   public void setReportCategories(String categories) {
      this.put(reportCategories, categories);
   }

   
   public void setReportSubCategories(Object[] subcategories) {
      this.put(reportSubCategories, IDsToString(subcategories));
   }
   
   
   public void setReportSubCategories(String subcategories) {
      this.put(reportSubCategories, subcategories);
   }
   
   
   public void setReportHeader(String reportTitle) {
      this.put(reportHeader, reportTitle);
   }
   
   
   public void setReportFooter(String reportFooter) {
      // The parameter shadows the key field, so the this. prefix is needed to use the key name
      // rather than the footer text as the map key.
      this.put(this.reportFooter, reportFooter);
   }
   
   
   public void setReportDateRange(String rangeText) {
      this.put(reportDateRange, rangeText);
   }
   
   
   public void setReportDateFormat(String format) {
      this.put(reportDateFormat, format);
   }
   
   
   /**
    * Sets the dates of the given range, or the widest possible dates
    * when the range is ALL.
    */
   public void setReportDateRange(DateRange dateRange) {
      // The range is resolved against the current time, so relative ranges follow the day the
      // parameters are built. The resolution also runs for ALL, and its result is then ignored.
      DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(), dateRange);
        
        if(dateRange != DateRange.ALL) {
           this.put(reportDateFrom, rangeHolder.getRangeStart());
           this.put(reportDateTo, rangeHolder.getRangeEnd());
        } else {
           this.put(reportDateFrom, "1901-01-01");
           this.put(reportDateTo, "2901-01-01");
        }
   }

   
   public void setReportDateRange(Date reportFrom, Date reportTo) {
      // Only the start date is tested: a null start selects the wide default span whatever the end
      // is.
      if(reportFrom != null) {
         this.put(reportDateFrom, DateUtil.convertToSQLString(reportFrom));
         this.put(reportDateTo, DateUtil.convertToSQLString(reportTo));
      } else {
         this.put(reportDateFrom, "1901-01-01");
         this.put(reportDateTo, "2901-01-01");
      }
   }


   
   public void setReportDateFrom(Date fromDate) {
      this.put(reportDateFrom, DateUtil.convertToSQLString(fromDate));
   }
   
   
   public void setReportDateFrom(String fromDate) {
      this.put(reportDateFrom, fromDate);
   }

   
   public void setReportDateTo(Date toDate) {
      this.put(reportDateTo, DateUtil.convertToSQLString(toDate));
   }
   
   
   public void setReportDateTo(String toDate) {
      this.put(reportDateTo, toDate);
   }


   public String getReportDateFrom() {
      return (String)this.get(reportDateFrom);
   }
   
   
   public String getReportDateTo() {
      return (String)this.get(reportDateTo);
   }
   
   
   public void setReportPrintBarCode(Boolean value) {
      // Booleans are stored as converted strings so they pass the String-only filter in
      // saveReportProperties and toString; the getter converts them back with
      // StringUtils.parseBoolean.
      this.put(reportPrintBarCode, StringUtils.convertBooleanToYN(value));
   }
   
   
   public Boolean getReportPrintBarCode() {
      // The constructor does not seed this key, so before a set or a load parseBoolean receives
      // null.
      return StringUtils.parseBoolean((String)this.get(reportPrintBarCode));
   }
   
   
   public void setReportPrintAddress(Boolean value) {
      this.put(reportPrintAddress, StringUtils.convertBooleanToYN(value));
   }   
   
  
   
   public Boolean getReportPrintAddress() {
      return StringUtils.parseBoolean((String)this.get(reportPrintAddress));
   }
   
   
   public void setReportStylesFile(String value) {
      this.put(reportStylesFile, value);
   }
   
   
   public String getReportStylesFile() {
      return (String)this.get(reportStylesFile);
   }
   
   
   public boolean isGenerateReportStyles() {
      return generateReportStyles;
   }


   
   /**
    * Determines whether saving the report properties also generates a
    * report-specific styles file.
    */
   public void setGenerateReportStyles(boolean generateReportStyles) {
      this.generateReportStyles = generateReportStyles;
   }


   public void setReportTransaction(TransactionValueModel tvm) {
      this.put(reportTransaction, tvm);
   }


   /**
    * Converts the ids of the IdentifierType elements to a comma-separated string
    */
   public String IDsToString(Object[] id) {
      // Example: two IdentifierType elements with ids 3 and 7 give "3,7", and elements of any
      // other type add no id.
      StringBuffer sb = new StringBuffer();
      
      for(int i = 0; i < id.length; i++) {
         if(id[i] instanceof IdentifierType) {            
            sb.append(((IdentifierType)id[i]).getId());
            
            if(i < id.length - 1)
               sb.append(",");
         }
      }
      
      return sb.toString();
   }
   
   
   /**
    * Loads the properties file stored for the given report into this map
    */
   public void loadCustomizedReportProperties(MoneyView mv, File reportFile) {
      Properties reportProperty = new Properties();
      
      // Without the report file nothing is read, and the map keeps its current values.
      if(!reportFile.exists())
         return;
      
      try {
         // The properties file lives in the system report-properties home under the report file's
         // name with its extension replaced by properties. saveReportProperties writes to the same
         // path.
         String reportPropertiesFile = mv.getEnvironment().getSystemReportPropertiesHome() + File.separator + FileUtil.replaceExtension(reportFile.getName(), "properties");
         
         // Try-with-resources closes the stream after loading, even when load throws.
         try (FileInputStream in = new FileInputStream(reportPropertiesFile)) {
            reportProperty.load(in);
         }
         
         Enumeration e = reportProperty.keys();
         while(e.hasMoreElements()) {
            String key = (String)e.nextElement();
            
            // Loaded entries overwrite defaults and earlier settings key by key, and keys that
            // StringUtils.isValid rejects are skipped. Properties holds Strings here, which
            // matches the casts in the getters.
            if(StringUtils.isValid(key))
               this.put(key, reportProperty.get(key));
            }
      } catch (FileNotFoundException e) {
      } catch (IOException e) {
      }
   }
   
   
   
   /**
    * Writes the String entries to the report's properties file. When isGenerateReportStyles is
    * set, it first writes a styles template; resolvedReportFonts is read only in that case.
    */
   public void saveReportProperties(File reportFile, Vector<ReportStyledFont> resolvedReportFonts) {      
      Properties reportProperty = new Properties();
      
      Iterator i = this.keySet().iterator();
      String key = null;
      Object value = null;
      while(i.hasNext()) {
         key = (String)i.next();
         value = this.get(key);
         
         // Only String values are copied, so the transaction model and any other non-String value
         // are left out of the file.
         if(value instanceof String)
            reportProperty.setProperty(key, (String)value);
      }
      
      // Generate report-specific styles file
      if(this.isGenerateReportStyles()) {
         String precompiledReportsRoot = null;
         try {
            precompiledReportsRoot = moneyView.getEnvironment().getSystemReportsCompiledHome();
         } catch (IOException e) {}
         
         // If the compiled-reports folder cannot be read or is not valid, the styles step is
         // skipped and the properties file is still written.
         if(StringUtils.isValid(precompiledReportsRoot)) {
         
            String reportStyles = generateReportStyles(resolvedReportFonts);  // the styles; will be dumped to precompiled folder
            OutputStreamWriter writer = null;
            
            File reportStylesSystemFile = this.getReportStylesCustomFile(moneyView, reportFile);
           
            // If no styles path can be formed, the method returns here, so the properties file is
            // not written either.
            if(reportStylesSystemFile == null)
               return;
            
            if(!reportStylesSystemFile.exists()) {
               try {
                  reportStylesSystemFile.createNewFile();
               } catch (IOException e) {
               }
            }
            
            try {
               // FileOutputStream truncates an existing template, so each save replaces the
               // previous styles.
               writer = new OutputStreamWriter(new FileOutputStream(reportStylesSystemFile));
               writer.write(reportStyles);
               writer.flush();
               writer.close();
               
               // The path is set in both places because reportProperty was already filled from the
               // map before this point.
               this.setReportStylesFile(reportStylesSystemFile.getAbsolutePath());
               reportProperty.setProperty(reportStylesFile, reportStylesSystemFile.getAbsolutePath());
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            }
         }
      }
      
      FileOutputStream fout = null;
      try {
         // Uses the same path rule as loadCustomizedReportProperties, so a later load of this
         // report reads back what is stored here.
         String reportPropertiesFile = moneyView.getEnvironment().getSystemReportPropertiesHome() + File.separator + FileUtil.replaceExtension(reportFile.getName(), "properties");         
         
         File f = new File(reportPropertiesFile);
         
         fout = new FileOutputStream(f);
         // The environment's file comments become the header comment of the stored properties.
         reportProperty.store(fout, moneyView.getEnvironment().getFileComments());
         
         fout.flush();
         fout.close();
      } catch (FileNotFoundException e) {
      } catch (IOException e) {
      } finally {
         // Closes the stream again when an exception interrupted the write before the close inside
         // the try.
         if(fout != null) {
            try {
               fout.close();
            } catch (IOException e) {
            }
         }
      }
   }
   

   /**
    * Renders the same String-only subset that saveReportProperties stores, formatted by
    * StringUtils.propertiesToString.
    */
   public String toString() {
      Properties reportProperty = new Properties();
      String key = null;
      Object value = null;
      
      Iterator i = this.keySet().iterator();
      
      while(i.hasNext()) {
         key = (String)i.next();
         value = this.get(key);
         
         if(value != null && value instanceof String)
            reportProperty.setProperty(key, (String)value);
      }
      
      return StringUtils.propertiesToString(reportProperty);
   }
   
   
   /**
    * Builds the template path from the compiled-reports folder and the report file name with a
    * jrtx extension. It returns null when that folder cannot be read or is not valid per
    * StringUtils.isValid.
    */
   protected static File getReportStylesCustomFile(MoneyView moneyView, File reportFile) {
      String precompiledReportsRoot = null;
      
      try {
         precompiledReportsRoot = moneyView.getEnvironment().getSystemReportsCompiledHome();
      } catch (IOException e) {
         return null;
      }
      
      if(StringUtils.isValid(precompiledReportsRoot)) {
         return new File(precompiledReportsRoot + File.separator + FileUtil.replaceExtension(reportFile.getName(), "jrtx"));
      }
      
      return null;
   }
   
   
   /**
    * Each font adds one tab-indented line from toReportStyleFont, receiving itself as the
    * argument, between the XML header with the jasperTemplate DOCTYPE and the closing tag. An
    * empty vector yields a template with no styles.
    */
   public static String generateReportStyles(Vector<? extends IOptionedFont> fonts) {
      StringBuffer sb = new StringBuffer("<?xml version=\"1.0\"?>").append("\n")
      .append("<!DOCTYPE jasperTemplate PUBLIC \"-//JasperReports//DTD Template//EN\" \"http://jasperreports.sourceforge.net/dtds/jaspertemplate.dtd\"> ").append("\n")
      .append("<jasperTemplate>").append("\n");
      
      for(IOptionedFont font : fonts) {
         sb.append("\t").append(font.toReportStyleFont(font)).append("\n");
      }

      sb.append("</jasperTemplate>");
      
      return sb.toString();
   }
}
