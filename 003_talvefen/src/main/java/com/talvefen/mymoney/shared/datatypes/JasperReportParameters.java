/*
 * Holds the named string parameters passed to a Jasper report as a map, seeded with defaults so
 * each key already has a value before any setter runs. The payee, account and category setters
 * turn arrays of items into comma-delimited ID lists, and the DateRange setter resolves a range
 * against the current date into from/to date strings. loadCustomizedReportProperties overlays
 * values from a per-report properties file in the user reports home. saveReportProperties writes
 * every current entry back to that same file, so the two methods share one file per report.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class JasperReportParameters extends HashMap<String, String>
{
	// Keys of the parameters passed to the Jasper report.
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

	/**
	 * The wide from/to pair is the same one the DateRange setter stores for ALL, so an untouched
	 * instance reports over the full span with range "0".
	 */
	public JasperReportParameters()
	{
		put( reportPayees, "" );
		put( reportAccounts, "" );
		put( reportCategories, "" );
		put( reportSubCategories, "" );
		put( reportDateFrom, "1901-01-01" );
		put( reportDateTo, "2901-01-01" );
		put( reportDateRange, "0" );
		put( reportHeader, "" );
		put( reportFooter, "" );
		put( reportDateFormat, "MMMMM dd, yyyy" );
	}

	public String getReportAccounts()
	{
		return get( reportAccounts );
	}

	public String getReportCategories()
	{
		return get( reportCategories );
	}

	public String getReportSubCategories()
	{
		return get( reportSubCategories );
	}

	public String getReportPayees()
	{
		return get( reportPayees );
	}

	public String getReportHeader()
	{
		return get( reportHeader );
	}

	public String getReportFooter()
	{
		return get( reportFooter );
	}

	public String getReportDateFormat()
	{
		return get( reportDateFormat );
	}

	public String getReportDateRange()
	{
		return get( reportDateRange );
	}
	
	/**
	 * Entries that are not IdentifierType are dropped; see IDsToString for how the list is built.
	 */
	public void setReportPayees( Object[] items )
	{
		put( reportPayees, IDsToString( items ) );
	}

	public void setReportAccounts( Object[] items )
	{
		put( reportAccounts, IDsToString( items ) );
	}

	public void setReportCategories( Object[] items )
	{
		put( reportCategories, IDsToString( items ) );
	}

	public void setReportSubCategories( Object[] items )
	{
		put( reportSubCategories, IDsToString( items ) );
	}

	public void setReportHeader( String item )
	{
		put( reportHeader, item );
	}

	public void setReportFooter( String item )
	{
		put( reportFooter, item );
	}

	/**
	 * This overload stores the text as given and leaves the from/to dates alone, unlike the
	 * DateRange overload below, which sets only the dates and not this key.
	 */
	public void setReportDateRange( String item )
	{
		put( reportDateRange, item );
	}

	public void setReportDateFormat( String item )
	{
		put( reportDateFormat, item );
	}

	public void setReportDateRange( DateRange dateRange )
	{
		// The range is computed relative to now, so the same DateRange gives different bounds on
		// different days; for ALL the computed holder is ignored and the fixed constructor bounds
		// are restored.
		DateRangeHolder rangeHolder = DateUtil.convertDateRange( new Date(), dateRange );

		if ( dateRange != DateRange.ALL )
		{
			put( reportDateFrom, rangeHolder.getRangeStart() );
			put( reportDateTo, rangeHolder.getRangeEnd() );
		}
		else
		{
			put( reportDateFrom, "1901-01-01" );
			put( reportDateTo, "2901-01-01" );
		}
	}

	public String getReportDateFrom()
	{
		return get( reportDateFrom );
	}

	public String getReportDateTo()
	{
		return get( reportDateTo );
	}

	/**
	 * IDsToString takes an array of IdentifierType objects and writes their IDs into
	 * comma delimited string format.
	 *
	 * @param items array of items to persist
	 *
	 * @return string value writing id for compatible object.
	 */
	public String IDsToString( Object[] items )
	{
		// The comma test uses the array position, so skipped items still count: [A(id 3), "x",
		// B(id 7)] appends "3," at index 0, skips "x", and appends "7" at the last index, giving
		// "3,7". An empty array gives "".
		StringBuffer sb = new StringBuffer();

		for ( int i = 0; i < items.length; i++ )
		{
			if ( items[ i ] instanceof IdentifierType )
			{
				sb.append( ( (IdentifierType)items[ i ] ).getId() );

				if ( i < ( items.length - 1 ) )
				{
					sb.append( "," );
				}
			}
		}

		return sb.toString();
	}

	public void loadCustomizedReportProperties( File reportFile )
	{
		Properties properties = new Properties();

		// Without an existing report file no properties are read and the current values stay.
		if ( reportFile.exists() )
		{
			try
			{
				// The properties file lives in the user reports home rather than beside the
				// report, named after the report file with its extension replaced by "properties".
				String reportPropertiesFile =
						Environment.getUserReportsHome() + File.separator + FileUtil.replaceExtension(
								reportFile.getName(), "properties" );

				properties.load( new FileInputStream( reportPropertiesFile ) );

				Enumeration e = properties.keys();

				while ( e.hasMoreElements() )
				{
					String key = (String)e.nextElement();

					// Keys that fail StringUtils.isValid are skipped; the others overwrite
					// defaults or add extra parameters the report can read.
					if ( StringUtils.isValid( key ) )
					{
						put( key, (String)properties.get( key ) );
					}
				}
			}
			catch ( FileNotFoundException e )
			{
				// a report may have no local properties file
			}
			catch ( IOException e )
			{
				// same as above so supress these here
			}
		}
	}

	/**
	 * saveReportProperties writes the current parameters to the properties file belonging
	 * to the passed in report file. Errors are ignored.
	 *
	 * @param reportFile report whose properties file is written
	 */
	public void saveReportProperties( File reportFile )
	{
		Properties properties = new Properties();

		// All entries are copied, including untouched defaults and any extra keys added by an
		// earlier load.
		Iterator i = this.keySet().iterator();

		while ( i.hasNext() )
		{
			String key = (String)i.next();

			properties.setProperty( key, get( key ) );
		}

		FileOutputStream fout = null;

		try
		{
			String reportPropertiesFile =
					Environment.getUserReportsHome() + File.separator + FileUtil.replaceExtension(
							reportFile.getName(), "properties" );

			File f = new File( reportPropertiesFile );

			fout = new FileOutputStream( f );

			properties.store( fout, Environment.getFileComments() );

			fout.flush();

			fout.close();
		}
		catch ( FileNotFoundException e )
		{
		}
		catch ( IOException e )
		{
		}
		finally
		{
			// The stream is closed here when an exception was thrown before the close in the try
			// block; calling close again on an already closed FileOutputStream has no effect.
			if ( fout != null )
			{
				try
				{
					fout.close();
				}
				catch ( IOException e )
				{
				}
			}
		}
	}
}
