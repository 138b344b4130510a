/*
 * Converts an OFX institution dictionary file into tilde-separated text files and merges it with
 * the application's built-in institution list. processMDFile splits the input on '}' into entries
 * and turns each one into an MsnFIModel through parseLineOfData. It hands lists to writeOutVector
 * at four stages: the converted entries, the entries the diff step finds absent from the system
 * list, the system list with those added, and that combined list after duplicate removal. Each
 * output sits beside the input, named by adding .converted, .diff, .comb or .final. main takes one
 * or more input paths from the -f option and runs each one separately.
 */
package com.talvefen.mymoney.components.util;

import com.talvefen.invest.dataserver.AbstractTickerDataServer;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.comparator.GenericComparator;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StrMatcher;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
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

public class MDListProcessor {

	/**
	 * Load up parsed Moneydance File to memory and process for java format
	 */

	protected static void processMDFile(MoneyView moneyView, String fileName) throws FileNotFoundException, IOException{
		System.out.println("Processing>> " + fileName);
		// A missing file is only reported; execution still goes on to the read below.
		if(!FileUtil.exists(fileName)){
			System.out.println( "File  " + fileName + " does not exist");
		}
		StringBuffer in = new StringBuffer(StringUtils.readFile(fileName));
		// Each '}' closes one entry, so each chunk holds one entry's key=value lines, including
		// its opening '{' line.
		String[] entries = StringUtils.splitStr(in.toString(), '}');
		// Ids start at 1 and are post-incremented, so the n-th chunk gets id n.
		int processed = 1;
		Vector<MsnFIModel> mdList = new Vector<MsnFIModel>();
		MsnFIModel fiModel;
		for(String entry : entries){
			fiModel = parseLineOfData(processed++, entry);
			mdList.add(fiModel);
		}
		System.out.println("Processed: " + processed + " entries");
		String outFileName = fileName + ".converted";
		writeOutVector(mdList, outFileName);
		
		//read the internal moneydance list
		FinancialInstitutionsList systemFIList = new FinancialInstitutionsList(moneyView){
            public void onFiSelectionChanged(MsnFIModel newFi) {
			}
		};
		Vector<MsnFIModel> systemList = systemFIList.getSystemFIList();

		//diff the moneydance system list with the processed list
        VectorUtils vu = new VectorUtils(){
        	// Orders institutions by name, ignoring case. A null argument, a non-MsnFIModel
        	// argument or an invalid name on either side yields 0, so such pairs count as equal.
        	// Example: "abc Bank" against "ABC bank" also gives 0.
        	public int compare(Object a, Object b)
        	{
        		int result = 0;
        		
        		if(a != null && b != null && (a instanceof MsnFIModel) && b instanceof MsnFIModel)
        		{
	        		String valueA = ((MsnFIModel)a).getName();
	        		String valueB = ((MsnFIModel)b).getName();
	        		
	        		if( StringUtils.isValid(valueA) && StringUtils.isValid(valueB))
	        		{
	        			result = valueA.compareToIgnoreCase(valueB);
	        		}
        		}
        		
        		return result;
        	}
        };

        //diff list contains everything in the processed list not there in the system list
		Vector<MsnFIModel> diffList = vu.difference(mdList, systemList);
		new GenericComparator().sortIncreasingly(diffList);
		
		String diffFileName = fileName + ".diff";
		writeOutVector(diffList, diffFileName);

		// addAll changes the system list itself, so from here on it holds both the system entries
		// and the new ones.
		systemList.addAll(diffList);
		new GenericComparator().sortIncreasingly(systemList);
		String combfileName = fileName + ".comb";
		writeOutVector(systemList, combfileName);
		
		//removeduplicates
		Vector<MsnFIModel> dedupList = vu.removeDuplicates(systemList);
		new GenericComparator().sortIncreasingly(dedupList);
		String finalfileName = fileName + ".final";
		writeOutVector(dedupList, finalfileName);
		
	}

	/**
	 * Writes one line per institution and skips any whose OFX URL is not valid. The fields are
	 * category state, guid, name, online type, OFX org, OFX FID and URL, joined by '~'.
	 */
	public static void writeOutVector(Vector<MsnFIModel> list, String outFileName) throws IOException{
		System.out.println("Opening up: " +outFileName);
		// FileWriter replaces any existing file of this name.
		BufferedWriter out = new BufferedWriter(new FileWriter(outFileName));
		for(MsnFIModel bank : list){
			if(StringUtils.isValid(bank.getOfxURL())){
				out.write(bank.getCategory().getState() + "~");
				out.write(bank.getGuid() + "~");
				out.write(bank.getName()+ "~");
				out.write(String.valueOf(bank.getOnlineType()));
				out.write("~"+bank.getOfxOrg());
				out.write("~"+bank.getOfxFID());
				out.write("~"+bank.getOfxURL());
				out.write("\n");
			}
		}
		out.close();
		System.out.println("Done writing file .. ");
	}

	/**
	 * Parses one entry of the form:
	 * {
	 *   app_id="..."
	 *   app_ver="..."
	 *   fi_id="..."
	 *   fi_org="Example Credit Union"
	 *   bootstrap_url="https://ofx.bank.example"
	 *   fi_name="Example Credit Union"
	 * }
	 * @param id the id of the created model
	 * @param content the text of the entry
	 * @return the parsed financial institution
	 */
	public static MsnFIModel parseLineOfData(int id, String content){
		// Each line is split at '=' into a name and a value. Only lines that give exactly two
		// items are used, and unrecognised names are ignored.
		String[] splitContent = StringUtils.splitStr(content, '\n');
		MsnFIModel fivm = new MsnFIModel(id);
		for(String s : splitContent){
			String[] items = AbstractTickerDataServer.quoteStringToArray(s, StrMatcher.equalMatcher());
			if(items!=null && items.length ==2){
				String name = items[0]; 
				String value = items[1];
				if(name.equalsIgnoreCase("app_id")){
					//ignore
				}
				else if(name.equalsIgnoreCase("app_ver")){
					//ignore
				}
				else if(name.equalsIgnoreCase("fi_id")){
					// fi_id and broker_id both fill FID and guid from the same value; they differ
					// only in the category, bank or investment bank.
					fivm.setOfxFID(value);
					fivm.setGuid(value);
					fivm.setCategory(AccountCategoryEnum.BANK);
				}
				else if(name.equalsIgnoreCase("broker_id")){
					fivm.setOfxFID(value);
					fivm.setGuid(value);
					fivm.setCategory(AccountCategoryEnum.INVESTMENTBANK);
				}
				else if(name.equalsIgnoreCase("fi_org")){
					fivm.setOfxOrg(value);
				}
				else if(name.equalsIgnoreCase("bootstrap_url")){
					fivm.setOfxURL(value);
				}
				else if(name.equalsIgnoreCase("fi_name")){
					fivm.setName(value);
				}
				else if(name.equalsIgnoreCase("uses_fi_tag")){
					//ignore
				}
			}
			// Runs after every line, so the org falls back to the name while no valid fi_org has
			// been read. Example: fi_name="Example CU" with no fi_org leaves the org as "Example
			// CU", and a later fi_org line overwrites it.
			if(!StringUtils.isValid(fivm.getOfxOrg())){
				fivm.setOfxOrg(fivm.getName());
			}
			// Every parsed entry is marked as OFX-online, whatever its fields hold.
			fivm.setOnlineType(OnlineConnectivityType.FI_ONLINE_OFX);
		}
		return fivm;
	}

	public static void main(String[] args){
		Options options = new Options(); 
		// -f takes a path; repeating -f collects several paths, and each one is processed in turn.
		options.addOption("f", true, "use -f c:/downloads/moneydance_fi2004.dict");
		CommandLineParser parser = new GnuParser();
		String filename;
		try{
			CommandLine line = parser.parse(options, args);
			if(line.hasOption('f')){
				String[] fileNames = line.getOptionValues('f');
				if(fileNames !=null && fileNames.length > 0)
				{
					for(String x : fileNames){
						filename = x;
						try {
							// Each file gets its own empty application view. An I/O error is
							// printed and the loop moves on to the next file.
							processMDFile(SwingMoneyView.createEmptyApplicationView(), filename);
						}
						catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			else{
				// With no -f, or after a parse error, only the usage text is printed.
				System.out.println("Missing Options: " + options.getOption("f").getDescription());
			}
		}
		catch(UnrecognizedOptionException e) {
			System.out.println("Missing Options: " + options.getOption("f").getDescription());
		}
		catch (ParseException e) {
			System.out.println("Missing Options: " + options.getOption("f").getDescription());
		}
	}
}
