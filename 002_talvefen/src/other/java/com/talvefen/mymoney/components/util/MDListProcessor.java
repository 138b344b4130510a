/*
 * Command-line converter that parses an MD dictionary file into MsnFIModel entries and reconciles
 * them with the system FI list. processMDFile splits the file into entries on '}' and turns each
 * entry into a model with parseLineOfData. It then writes four files beside the input: .converted
 * for the parsed list, .diff for parsed entries not matched by name in the system list, .comb for
 * the system list plus that diff, and .final for the combined list with duplicates removed. Every
 * output goes through writeOutVector, so only models with a valid OFX URL appear, and main feeds
 * each -f value to processMDFile.
 */
package com.talvefen.mymoney.components.util;

import com.talvefen.invest.dataserver.AbstractTickerDataServer;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.util.VectorUtils;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.UnrecognizedOptionException;

/**
 * Processes an MD dictionary file and compares its financial institutions
 * against the system FI list, writing the converted, diff, combined and
 * de-duplicated lists to files next to the input.
 *
 */
public class MDListProcessor 
{
	protected static void processMDFile(String fileName) throws FileNotFoundException, IOException
	{
		System.out.println("Processing>> " + fileName);
		
		if ( !FileUtil.exists(fileName) )
		{
			System.out.println("File  " + fileName + " does not exist");
		}
		
		StringBuffer in = new StringBuffer( StringUtils.readFile(fileName) );
		// Entries are delimited by '}', so each piece holds the lines of one institution.
		String[] entries  = StringUtils.splitStr(in.toString(), '}');
		
		// Ids start at 1 and follow file order; the counter is bumped after each use.
		int processed = 1;
		Vector<MsnFIModel> mdList = new Vector();
		for (  String entry : entries )
		{
			MsnFIModel fiModel = parseLineOfData(processed++, entry);
			mdList.add(fiModel);
		}
		
		System.out.println("Processed: " + processed + " entries");
		
		String outFileName = fileName + ".converted";
		writeOutVector(mdList, outFileName);
		
		
	// -------- Now Read in our current repository data ...
		
		FinancialInstitutionsList systemFIList = new FinancialInstitutionsList() {
			public void onFiSelectionChanged(MsnFIModel newSelection) {}
		};
		Vector<MsnFIModel> systemList = systemFIList.getSystemFIList();
		
		// 
		// Compute the diff ..
		// diffList = mdList - systemList
		// Entries that are in the system list but not in mdList are not of interest.
		// 
		VectorUtils vu = new VectorUtils ()
		{
			// Institutions are matched by name ignoring case, so 'First Bank' and 'FIRST BANK'
			// compare as 0; nulls, non-MsnFIModel values and invalid names also return 0, so they
			// compare equal to anything.
			public int compare(Object o1, Object o2) 
			{
				if ( o1 == null || o2 == null )
					return 0;
				if ( ! ( o1 instanceof MsnFIModel ) )
					return 0;
				if ( ! ( o2 instanceof MsnFIModel ) )
					return 0;
				
				String s1 = ((MsnFIModel)o1).getName();
				String s2 = ((MsnFIModel)o2).getName();
				
				if ( !StringUtils.isValid(s1) || !StringUtils.isValid(s2) )
					return 0;
				return s1.compareToIgnoreCase(s2);			
			}
		};
		
		Vector<MsnFIModel> diffList = vu.difference(mdList, systemList);
		GenericComparator gc = new GenericComparator();
		gc.sortIncreasingly(diffList);
		
		String diffFileName = fileName + ".diff";
		writeOutVector(diffList, diffFileName);

		// -------- the Union of all the banks
		systemList.addAll(diffList);
		gc.sortIncreasingly(systemList);
		writeOutVector(systemList, fileName + ".comb");
		
		// --- removing duplicates ---
		Vector<MsnFIModel> dedupList = vu.removeDuplicates(systemList);
		gc.sortIncreasingly(dedupList);
		writeOutVector(dedupList, fileName + ".final");
	}
	
    /**
     * Write Out the generated vector with the specified file name
     * 
     * @param v
     * @throws IOException
     */
    public static void writeOutVector( Vector<MsnFIModel> v, String outFileName ) throws IOException
    {
        System.out.println("Opening up: " + outFileName);
        // The output file is overwritten, not appended to.
        BufferedWriter out = new BufferedWriter( new FileWriter(outFileName));

        for ( MsnFIModel bank : v )
        {
            // Entries without a valid OFX URL are dropped, so an output file can have fewer lines
            // than its vector has models.
            if ( StringUtils.isValid(bank.getOfxURL()) )
            {
                // Fields are tilde-separated: category state, GUID, name, online type, org, FID
                // and URL.
                out.write(bank.getCategory().getState() + "~" + bank.getGuid() + "~" + bank.getName() + "~" + bank.getOnlineType() );
                out.write( "~" + bank.getOfxOrg() );
                out.write( "~" + bank.getOfxFID() );
                out.write( "~" + bank.getOfxURL() );
                out.write("\n");
            }
        }

        out.close();
        System.out.println("Done writing file .. ");
    }

	public static MsnFIModel parseLineOfData(int id, String content)
	{
		String[] splitContent = StringUtils.splitStr(content, '\n');

		MsnFIModel fivm = new MsnFIModel(id);
		
		for ( String s : splitContent )
		{
			// Each line is of the form keyword = "value" ...
			String[] items = AbstractTickerDataServer.quoteStringToArray(s, StrMatcher.equalMatcher() );
			// Each line is expected as keyword = "value"; a line that does not split into exactly
			// two items sets no field.
			if ( items != null && items.length == 2 )
			{
				String name = items[0];
				String value = items[1];
				
				// app_id, app_ver and uses_fi_tag are recognised but ignored.
				if ( name.equalsIgnoreCase("app_id") ) {
				}
				else if ( name.equalsIgnoreCase("app_ver") ) {
				}
				else if ( name.equalsIgnoreCase("fi_id") )
				{
					// fi_id doubles as FID and GUID and marks the model as a bank; broker_id does
					// the same for an investment bank, and whichever of the two appears later in
					// the entry wins.
					fivm.setOfxFID(value);
					fivm.setGuid(value);     // This is the Globally Unique Id ... 
					fivm.setCategory(FICategory.BANK);
				}
				else if ( name.equalsIgnoreCase("broker_id") )
				{
					fivm.setOfxFID(value);
					fivm.setGuid(value);     // This is the Globally Unique Id ... 
					fivm.setCategory(FICategory.INVESTMENTBANK);
				}
				else if ( name.equalsIgnoreCase("fi_org") )
					fivm.setOfxOrg(value);
				else if ( name.equalsIgnoreCase("bootstrap_url") )
					fivm.setOfxURL(value);
				else if ( name.equalsIgnoreCase("fi_name") )
					fivm.setName(value);
				else if ( name.equalsIgnoreCase("uses_fi_tag") ) {
				}
			}
			// Fill out the missing fields ..
			if ( !StringUtils.isValid(fivm.getOfxOrg()) ) {
				// This default runs after every line, so org ends as fi_org when one is given and
				// otherwise as the name; e.g. fi_name = "X" with no fi_org yields org X.
				fivm.setOfxOrg(fivm.getName());
			}
			// The online type is set on each pass, so any entry with at least one line ends up as
			// OFX.
			fivm.setOnlineType(OnlineConnectivityType.FI_ONLINE_OFX);
		}
		return fivm;
	}
	
    /**
     * Command line entry point
     * @param args
     */
    public static void main(String[] args)
    {
        Options options  = new Options();
    	// The -f option takes the dictionary path as its value.
    	options.addOption("f", true, "use -f c:/downloads/moneydance_fi2004.dict" );

        CommandLineParser parser = new GnuParser();
        try {
            CommandLine line = parser.parse( options, args );
            if ( line.hasOption('f') )
            {
            	// Every -f value is processed in turn; an IO error on one file is printed and the
            	// next file still runs.
            	String[] fileNames = line.getOptionValues('f');
            	if ( fileNames != null && fileNames.length > 0 )
            	{
            		for ( String filename: fileNames )
            		{
            			try {
							processMDFile(filename);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
            		}
            	}
            }
            else {
                System.out.println("Missing Options: " + options.getOption("f").getDescription());
            }
        } catch (UnrecognizedOptionException e) {
            // Unknown options and other parse errors print the same usage hint as a missing -f.
            System.out.println("Missing Options: " + options.getOption("f").getDescription());
        } catch (ParseException e) {
            System.out.println("Missing Options: " + options.getOption("f").getDescription());
        }
    }

}
