/*
 * Builds the list of system financial institutions from XML packaged in jars under the
 * application's testdata/msnfidata folder, and can dump that list as a text file. getSystemFIList
 * parses the bank, brokerage and credit-card XML from fi-list.jar. For each FI with a GUID it
 * calls resolveSystemMSNOnlSvcInfo, which reads fidata/<guid>.xml from fi-data_en_US.jar, and
 * copies the resulting provider settings onto the model. main writes that list as tilde-separated
 * lines into fi-online.txt.
 */
package com.talvefen.mymoney.components.util;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.datatypes.xml.MSNOnlSvcInfo.MSNOnlSvcInfo;
import com.talvefen.mymoney.datatypes.xml.fi.Fil;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.exception.XMLException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.XMLUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class MSNOnlSvcInfoProcessor 
{
	public static Vector<MsnFIModel> getSystemFIList()
	{
		Vector<MsnFIModel> fiList = new Vector<MsnFIModel>();
		
		// The jar path is built from the application root, and each name in entries is read as a
		// resource inside this one jar.
		String systemFIFile = Environment.getApplicationRoot() + File.separator + "testdata/msnfidata" + File.separator + "fi-list.jar";
		// One try covers parsing, enrichment and sorting, so an exception on any entry or FI skips
		// everything after it, and the method returns the list as far as it was filled, unsorted.
		try {
			String[] entries = {"bank.xml", "brokerage.xml", "creditcard.xml"};
			for ( String entry : entries )
			{
				System.out.println("Processing: " + entry);
				Document xmlDoc     = XMLUtil.parseXML(FileUtil.readJarredResource(systemFIFile, entry));
				Node filNode        = xmlDoc.getFirstChild();
				if ( filNode != null ) {
					// The root node, the shared list and the entry name go to Fil.process; the
					// later steps work on whatever models end up in fiList.
					Fil.process(filNode, fiList, entry);
				}				
			}
			
		// -- Add the detail settings ...
		for ( MsnFIModel bank : fiList )
		{
			// FIs without a GUID have no fidata file to look up and keep no provider settings.
			if ( bank.getGuid() != null )
			{
				MSNOnlSvcInfo serviceInfo = resolveSystemMSNOnlSvcInfo(bank.getGuid());
				// A null result means the data jar is missing; the model is then left without
				// settings instead of failing.
				if ( serviceInfo != null ) {
					bank.setProviderSettings(serviceInfo.getProviderSettings());
				}
			}
		}
		
		// Sorting happens after all three files are merged and enriched, so the whole list is
		// ordered together.
		GenericComparator gc = new GenericComparator();
		gc.sortIncreasingly(fiList);
		
		} catch (Exception e) {
			System.out.println(StringUtils.getStackTrace(e));
		}
		
		return fiList;
	}

	
	/**
	 * Read and process the system online service info of the given FI.
	 *
	 */
	public static MSNOnlSvcInfo resolveSystemMSNOnlSvcInfo(String name) throws IOException, XMLException
	{
		// The parameter is used as a file name inside the jar: a GUID g resolves to the entry
		// fidata/g.xml.
		String resolvedSystemFIDataFile = Environment.getApplicationRoot() + 
		       File.separator + "testdata/msnfidata" + File.separator + "fi-data_en_US.jar";
		
		// A missing jar yields null, while a document that parses to null or empty ends in the
		// exception below.
		if ( !FileUtil.exists(resolvedSystemFIDataFile) )
			return null;
		
		Document xmlDoc = XMLUtil.parseXML(FileUtil.readJarredResource(resolvedSystemFIDataFile, "fidata/" + name + ".xml"));
		// A document that is null or has no children is treated as an install problem and raised
		// as an unchecked MoneyRuntimeException with a localized message.
		if ( xmlDoc != null && xmlDoc.hasChildNodes() )
		{
			return MSNOnlSvcInfo.process(xmlDoc.getFirstChild());
		}
		else
			throw new MoneyRuntimeException(I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application") );
	}
	
	/**
	 * Writes the system FI list with its online settings to fi-online.txt.
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		Vector<MsnFIModel> allBanks = MSNOnlSvcInfoProcessor.getSystemFIList();
		
		String outFileName = Environment.getApplicationRoot() + File.separator + "testdata/msnfidata" + File.separator + "fi-online.txt";
		BufferedWriter out = null;
		
		try {
			System.out.println("Opening up: " + outFileName);
			// FileWriter is opened without append, so any earlier fi-online.txt is replaced.
			out = new BufferedWriter( new FileWriter(outFileName));
			for ( MsnFIModel bank : allBanks )
			{
				if ( bank != null )
				{
					// Each line starts with category state~GUID~name~online type; OFX details are
					// appended only for OFX or QFX models that have provider settings.
					out.write(bank.getCategory().getState() + "~" + bank.getGuid() + "~" + bank.getName() + "~" + bank.getOnlineType() );
					// -- OFX Details -- 
					if ( ( bank.getProviderSettings() != null ) && (     (bank.getOnlineType() == OnlineConnectivityType.FI_ONLINE_OFX) 
                            || (bank.getOnlineType() == OnlineConnectivityType.FI_ONLINE_QFX ) ) )
					{
						out.write( "~" + bank.getProviderSettings().getOrg() );
						// For an investment bank with a broker ID, that ID fills the FID column;
						// otherwise the FID is written, so every OFX/QFX line carries org, id and
						// URL after the four base fields.
						if ( bank.getCategory() == AccountCategoryEnum.INVESTMENTBANK && bank.getProviderSettings().getBrokerID() != null )
							out.write("~" + bank.getProviderSettings().getBrokerID() );
						else
							out.write("~" + bank.getProviderSettings().getFID() );
						
						out.write("~" + bank.getProviderSettings().getProviderURL() );
					}
					
					out.write("\n");
				}
			}
			out.close();
			System.out.println("Done .. ");
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
}
