package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.OnlineConnectivityType;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;

/**
 * A Combo-List UI component which is used to select the Financial
 * institutions (also known as Connections within the Application) available to
 * work on.
 * 
 * Important Notes:
 * <p/>
 * User created connections are kept in memory in CachedFI<br/>
 * System provided connections have negative IDs and are loaded from the
 * system FI list file by this component
 * <p/>
 * The renderer marks MTH internal institutions, QFX and OFX connections with
 * their own icons; all other institutions are shown without an icon.
 */
public abstract class FinancialInstitutionsList extends MComboBox {
	private boolean layingOut = false;
	private String lastSelectedFIName = "";

	static Vector<MsnFIModel> systemFIList;

	protected boolean trackSelection = true;
	
	/**
	 * Called only for items that resolve to an FI model, never for free text typed into the
	 * editor.
	 */
	public abstract void onFiSelectionChanged(MsnFIModel newSelection);

	public FinancialInstitutionsList() {
	    // Defaults to a non-strict editable list that tracks the selection.
	    this(true, true);
    }
	
	/**
	 * Initialize the FinancialInstitutionsList with connections (FIs) to select from
	 * 
	 * @param trackSelection not applied; highlighting follows the {@link #trackSelection} field
	 * @param editable when false, only entries from the list are accepted
	 */
	public FinancialInstitutionsList(boolean trackSelection, boolean editable) {
		// Can throw a runtime installation error if the system FI file exists but yields no usable
		// entries.
		Vector<MsnFIModel> model = getSystemFIList();
		
		if (model != null) {
			setModel(new DefaultComboBoxModel(model));
		}

		setRenderer(new FIRenderer() {
			@Override
            public MsnFIModel getHighlightedEntry() {
				Object selection = null;
				// Reads the editor item, not the selected item, so highlighting follows what the
				// user is typing.
				selection = getEditor().getItem();

				if (selection == null) {
					return null;
				}
				else if (selection instanceof MsnFIModel) {
					return (MsnFIModel) selection;
				}
				else if (selection instanceof FIDomainModel) {
					return new MsnFIModel((FIDomainModel) selection);
				}
				else if (selection instanceof String) {
					// User entered something that might not exists - return
					// last selected item
					if (getSelectedItem() instanceof MsnFIModel) {
						return (MsnFIModel) getSelectedItem();
					}
				}

				return null;
			}
		});

		if (!editable) {
			// Both branches make the box editable; only strictness differs, with strict limiting
			// input to list entries.
			setEditable(true);
			setStrict(true);
		}
		else {
			// Support Auto-Complete and no strict item selection
			// Keeping the original FIModel object in DropDown, however, strict
			// selection doesn't applies
			setEditable(true);
			setStrict(false);
		}

		// Auto-completion matches names regardless of case, in line with the case-insensitive
		// lookup in getSelectedFi.
		getAutoCompletion().getSearchable().setCaseSensitive(false);
		UiUtil.tweakComboBoxPopupWindow(this);
		// Fixes the preferred width at 200 while keeping the look-and-feel height.
		setPreferredSize(new Dimension(200, (int) getPreferredSize().height));
		
		// Track the user's selection
		addItemListener(new ItemListener() {
			@Override
            public void itemStateChanged(ItemEvent e) {
				// Deselection events are ignored; only the newly selected item is handled.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				
				if (e.getItem() instanceof String) {
					// NO match found, hence no specific action requested
					lastSelectedFIName = (String)e.getItem();
				}
				else if (e.getItem() instanceof MsnFIModel) {
					onFiSelectionChanged((MsnFIModel)e.getItem());
					// Listeners are notified before the name is recorded, so during the callback
					// lastSelectedFIName still holds the previous name.
					lastSelectedFIName = ((MsnFIModel)e.getItem()).getName();
				}
				else if (e.getItem() instanceof FIDomainModel) {
					MsnFIModel msnFIModel = new MsnFIModel((FIDomainModel)e.getItem());
					onFiSelectionChanged(msnFIModel);
					lastSelectedFIName = msnFIModel.getName();
				}
			}
		});
    }
	
	/**
	 * This method would attempt to pull up the list of all FIs known to the
	 * Application, including the cached and system created FIs
	 * 
	 * @return Returns a list of installed and supported FIs (FinancialInstitutions)
	 */
	public Vector<MsnFIModel> getSystemFIList() {
		// A new vector is built on every call; user FIs come first, followed by the shared system
		// list.
		Vector<MsnFIModel> fiList = new Vector<MsnFIModel>();

		// Load the cached FI's from local database as a list
		CachedFI cf = CachedFI.getInstance();
		for (FIDomainModel cachedFi : cf.getCachedData()) {
			// FreshBooks connections are left out of this list.
			if (cachedFi.getOnlineType() != OnlineConnectivityType.FI_ONLINE_FRESHBOOKS) {
			    fiList.add(new MsnFIModel(cachedFi));
			}
        }
		
		// Load System created FI's
		if (systemFIList == null || systemFIList.size() < 1) {
			// Loading from File for the first time
			
			// Initialize code
			systemFIList = new Vector<MsnFIModel>();

			String systemFIFile = Environment.getApplicationRoot() + File.separator + Constants.SYS_FI_CACHE_FILIST;
			System.out.println("Loading System Financial Institutions List: " + systemFIFile);
			
			if (!FileUtil.exists(systemFIFile)) {
				// Init required only
				return fiList;
			}
			
			try {
    			String str = null;
    			FileReader fileReader = new FileReader(systemFIFile);
    			BufferedReader inputStream = new BufferedReader(fileReader);
    			
    			if (inputStream != null) {
    				// Prepare for system wide FIs
    				// The MsnModels within this list Ids are in decreasing order
    				int id = -10;
    				while (inputStream.ready()) {
    					str = inputStream.readLine();
    					// Comment lines starting with # and null reads are skipped without using
    					// an id.
    					if (str == null || str.startsWith("#")) {
    						continue;
    					}
    					
    					// Lines that do not parse still use an id, so gaps in the negative
    					// sequence are possible.
    					MsnFIModel fivm = parseLineOfData(id--, str);
    					if (fivm != null) {
    						systemFIList.add(fivm);
    					}
    				}

    				inputStream.close();
    			}
			} catch (Exception e) {
				// Any read or parse failure becomes an installation error; the original exception
				// is not passed on.
				throw new MoneyRuntimeException(I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application"));
			}
			
			// A file that exists but gives no entries is also treated as an installation error.
			if (systemFIList == null || systemFIList.size() < 1) {
				// Something is not right - report an installation error
				throw new MoneyRuntimeException(I18n.getString("error.installerror", "Required system component is not found or corrupted\nPlease reinstall the application"));
			}
		}
		
		// Adding system defined FI's here to user-defined FIs
		fiList.addAll(systemFIList);
		
		// return final list
		return fiList;
	}
	
	@Override
	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		}
		finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension dim = super.getSize();

		if (!layingOut) {
			// Unlike the calculation-type lists, no extra padding is added beyond the preferred
			// width here.
			dim.width = Math.max(dim.width, getPreferredSize().width);
		}

		return dim;
	}

	/**
	 * To correctly handle the UI click / user selection changes.
	 * 
	 * @return The user selected FI; else the FI resolved by the entered name,
	 * or null if none is found
	 */
	public MsnFIModel getSelectedFi() {
		// Assumes the editor component is a JTextField; another editor would fail this cast.
		String editorValue = ((JTextField) getEditor().getEditorComponent()).getText();
		if (!StringUtils.isValid(editorValue)) {
			return null;
		}
		else if (editorValue.equalsIgnoreCase(lastSelectedFIName) &&
				getSelectedItem() instanceof MsnFIModel) {
			return (MsnFIModel)getSelectedItem();
		}
		
		// Time to match the value with available FIs
		for (int i = 0; i < getModel().getSize(); i++) {
			// Every model entry is expected to be an FI model; other types fail this cast.
			MsnFIModel msnModel = (MsnFIModel)getModel().getElementAt(i);
			if (msnModel.toString().equalsIgnoreCase(editorValue) ||
					msnModel.getName().equalsIgnoreCase(editorValue)) {
				lastSelectedFIName = msnModel.getName();
				setSelectedItem(msnModel);
				return msnModel;
			}
		}
		
		// Look up the FI by the entered name
		FIDomainModel fdm = (FIDomainModel)SystemActionHub.routeCommand(
				21,
				new ActionEvent(new FIDomainModel(-1L, false, editorValue), 
						21, null));
		if (fdm == null) {
			return null;
		}
		
		lastSelectedFIName = fdm.getName();
		MsnFIModel msnFImodel = new MsnFIModel(fdm);
		// The resolved FI may not be in the model; selecting it still updates the editor and
		// lastSelectedFIName.
		setSelectedItem(msnFImodel);
		
		return msnFImodel;
	}
	
	public abstract class FIRenderer extends MJLabel implements ListCellRenderer {
	    public abstract MsnFIModel getHighlightedEntry();

		public FIRenderer() {
			setOpaque(true);
			setHorizontalAlignment(LEFT);
			setVerticalAlignment(CENTER);
		}

		@Override
        public Component getListCellRendererComponent(JList list, Object value,
		        int index, boolean isSelected, boolean cellHasFocus) {
			setFont(SystemFont.LIST_REGULAR.getFont());
			if (I18n.isLeftToRight()) {
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
				        BorderFactory.createEmptyBorder(0, 4, 0, 0)));
			}
			else {
				setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
				        BorderFactory.createEmptyBorder(0, 0, 0, 4)));
			}
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else {
				setBackground(ColorUtil.POSTIT_YELLOW);
				setForeground(list.getForeground());
			}

			// Unlike the calculation-type renderers, there is no type or null check; a non-FI
			// value fails here.
			MsnFIModel provider = (MsnFIModel) value;

			setText(provider.toString());
			// Internal FIs take precedence over any online type when choosing the icon.
			if (provider.isMthInternal()) {
				// MTH Money Internal FI, Set the MTH ICON
				setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/mth.png"));
			}
			else {
				if (provider.getOnlineType() == OnlineConnectivityType.FI_ONLINE_QFX) {
					// Print the transmit_blue Icon for QFX Options!!!
					setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"));
				}
				else if (provider.getOnlineType() == OnlineConnectivityType.FI_ONLINE_OFX) {
					// Print the transmit Icon for OFX Options!!!
					setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit.png"));
				}
				else {
					// All other FI ICON Used here
					setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));	
				}
			}

			// Reads the outer field, not the constructor argument, so subclasses can turn
			// highlighting off.
			if (trackSelection) {
				// Highlight the selected account
				if ((getHighlightedEntry() != null)) {
					// FIs are matched by id, so an FI model built from a domain model still
					// matches its list entry.
					if (getHighlightedEntry().getId() == provider.getId() && !isSelected) {
						setForeground(Color.BLUE);
						setFont(SystemFont.LIST_SELECTED.getFont());
					}
				}
			}

			return this;
		}
	}

	public static MsnFIModel parseLineOfData(int id, String content) {
		// Line format is category|guid|name|onlineType and then optional ofxOrg|ofxFID|ofxURL.
		String[] splitContent = StringUtils.splitStr(content, '|');
		
		// Lines without the four required fields are skipped.
		if (splitContent.length < 4) {
			return null;
		}
		
		MsnFIModel fivm = new MsnFIModel(id);
		
		// A category that is not a number falls back to 0 before mapping.
		fivm.setCategory(FICategory.map(StringUtils.parseInt(splitContent[0], 0)));
		fivm.setGuid(splitContent[1]);
		fivm.setName(splitContent[2]);
		fivm.setOnlineType(OnlineConnectivityType.map(splitContent[3]));

		// Optional fields are applied in order; each later field is read only when the one before
		// is present.
		if (splitContent.length > 4 && (splitContent[4] != null)) {
			fivm.setOfxOrg(StringUtils.makeSafeString(splitContent[4]));

			if (splitContent.length > 5 && splitContent[5] != null) {
			    fivm.setOfxFID(StringUtils.makeSafeString(splitContent[5]));

				if (splitContent.length > 6 && splitContent[6] != null) {
					fivm.setOfxURL(StringUtils.makeSafeString(splitContent[6]));
				}
			}
		}

		return fivm;
	}
	
	public static void main(String argv[]) {
		try {
			I18n.maybeLoad();
			
			// Unlock JIDE Components
			Money.unlockJideLicense();
			TestDBConnector.initializeCachedData();
			
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
	        LookAndFeelFactory.installJideExtension(3);
			Environment.setTransientProperty("_debug_flag", true);
			
			JPanel panel = new JPanel(new BorderLayout(4, 4));
			
			final FinancialInstitutionsList fiList = new FinancialInstitutionsList() {
				@Override
				public void onFiSelectionChanged(MsnFIModel newSelection) {
				}
			};

			ToolboxButton resolveButton = new ToolboxButton();
			resolveButton.setText("Resolve");
			resolveButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					MsnFIModel provider = fiList.getSelectedFi();

					if (provider != null) {
						System.out.println(" Selected " + provider.getName() + " id "
						        + provider.getGuid() + " type " + provider.getOnlineType());
					}

				}
			});
			
			panel.add(fiList, BorderLayout.CENTER);
			panel.add(resolveButton, BorderLayout.SOUTH);
			
			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			
			frame.add(panel);
			frame.pack();

			JideSwingUtilities.centerWindow(frame);
			frame.setVisible(true);
		}
		catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
		
	}
}
