/*
 * Describes a ribbon art pack as a name/base-folder pair with a numeric id and a system flag, and
 * keeps one static list of installed packs shared by all callers. The list is filled lazily:
 * getAllInstalled and resolveItemById call initInstalledArt while it is empty, which adds two
 * built-in packs and then scans the system ribbons folder for custom ones. A custom folder counts
 * only if it holds files ending in 0.png through 3.png and a ribbon.properties with an id. Lookup
 * by id falls back to the first entry.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class PanelArtPack extends DupleHolder<String, String>
{
	int id;

	boolean systemPack = true; // true for ribbon packs included with the system

	/**
	 * initInstalledArt appends without clearing, so calling it on a filled list would add every
	 * pack a second time.
	 */
	static Vector<PanelArtPack> installedArt = new Vector<PanelArtPack>();

	public PanelArtPack( int id, String name, String baseLocation, boolean systemPack )
	{
		super( name, baseLocation );

		this.id = id;
		this.systemPack = systemPack;
	}

	public PanelArtPack( int id, String name, String baseLocation )
	{
		this( id, name, baseLocation, true );
	}

	public String getName()
	{
		return primary;
	}

	public String getBaseLocation()
	{
		return secondary;
	}

	@Override
	public String toString()
	{
		return primary;
	}

	public int getId()
	{
		return id;
	}

	public void setId( int id )
	{
		this.id = id;
	}

	public static void initInstalledArt()
	{
		installedArt.add( new PanelArtPack( 0, I18n.getString( "dialog.options.colors.navartus", "United States" ),
		                                    "resources/icons/ribbons/0/" ) );
		installedArt.add( new PanelArtPack( 1, I18n.getString( "dialog.options.colors.navartca", "Canada" ),
		                                    "resources/icons/ribbons/1/" ) );

		File customRibbonPacks[] = FileUtil.listFiles( Constants.SYS_RIBBONS_FOLDER, (FileFilter)null );

		for ( File pack : customRibbonPacks )
		{
			File ribbonContent[] = FileUtil.listFiles( pack.getAbsolutePath(), (FileFilter)null );

			boolean validPack = false;

			boolean found0 = false;
			boolean found1 = false;
			boolean found2 = false;
			boolean found3 = false;

			Properties properties = null;

			// Names are matched by suffix, so a file such as "ribbon10.png" also satisfies the
			// "0.png" check.
			for ( File file : ribbonContent )
			{
				if ( file.getName().endsWith( "0.png" ) )
				{
					found0 = true;
				}

				if ( file.getName().endsWith( "1.png" ) )
				{
					found1 = true;
				}

				if ( file.getName().endsWith( "2.png" ) )
				{
					found2 = true;
				}

				if ( file.getName().endsWith( "3.png" ) )
				{
					found3 = true;
				}

				if ( file.getName().endsWith( "ribbon.properties" ) )
				{
					properties = new Properties();

					try
					{
						properties.load( new FileInputStream( file ) );
					}
					catch ( FileNotFoundException e )
					{
						// Reading stops for this folder, so image files listed later are not
						// counted; on a missing file the Properties stays empty and fails the size
						// check below.
						break;
					}
					catch ( IOException e )
					{
						break;
					}
				}
			}

			validPack =
					found0 && found1 && found2 && found3 && ( properties != null ) && ( properties.size() > 0 ) &&
					( properties.get( "id" ) != null );

			if ( validPack )
			{
				// Custom packs are flagged as non-system, and their base path goes through
				// FileUtil.terminatePath, matching the built-in locations that end with a
				// separator.
				installedArt.add( new PanelArtPack(
						StringUtils.parseInt( (String)properties.get( "id" ) ),
						(String)properties.get( "name" ),
						FileUtil.terminatePath( pack.getAbsolutePath() ), false ) );
			}
		}
	}

	public static Vector<PanelArtPack> getAllInstalled()
	{
		if ( ( installedArt == null ) || ( installedArt.size() == 0 ) )
		{
			initInstalledArt();
		}

		return installedArt;
	}

	public static PanelArtPack resolveItemById( String text )
	{
		if ( ( installedArt == null ) || ( installedArt.size() == 0 ) )
		{
			initInstalledArt();
		}

		// 0 is passed as the fallback value, matching the built-in pack with id 0.
		int id = StringUtils.parseInt( text, 0 );

		// The first match wins, so a custom pack reusing id 1 is never returned because the
		// built-in pack with that id was added before it.
		for ( PanelArtPack item : installedArt )
		{
			if ( item.getId() == id )
			{
				return item;
			}
		}

		// initInstalledArt adds the built-in pack with id 0 first, so an unknown id resolves to
		// it.
		return installedArt.get( 0 );
	}

	public boolean isSystemPack()
	{
		return systemPack;
	}

	public void setSystemPack( boolean systemPack )
	{
		this.systemPack = systemPack;
	}
}
