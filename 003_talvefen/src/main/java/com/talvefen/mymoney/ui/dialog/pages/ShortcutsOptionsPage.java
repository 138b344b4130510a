/*
 * Shows every non-empty action set of the environment as a choice in a combo box, and lists that
 * set's actions with their current shortcuts in a two-column table. initModels builds one
 * ShortcutsModel per set and also collects every KeyBinding into one shared list, so the table
 * models and the saving pass work on the same objects. Clicking a shortcut cell records a new key
 * stroke into the clicked binding, then saveAllBindings sends a property change for each binding
 * whose shortcut differs from the environment. The restore button resets the environment's key
 * bindings and rebuilds all models. initComponents must run before createContentPanel, which
 * attaches listeners to the combo and table built there.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.action.ActionSet;
import com.talvefen.mymoney.components.border.RegisterTableCellBorder;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.table.StripedTable;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.util.KeyBinding;
import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.comparator.SmartStringComparator;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.RecordKeyStrokeDialog;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Lets the user edit keyboard shortcuts of the various actions
 */
public class ShortcutsOptionsPage extends AbstractOptionPage {

	private StripedTable table;
	/**
	 * One model per action set that has actions, sorted by label; rebuilt whole by initModels.
	 */
	private Vector<ShortcutsModel> models;
	/**
	 * The model shown in the table and selected in the combo box; null when no set has actions.
	 */
	private ShortcutsModel currentModel;
	private ReadOnlyComboBox viewerAvailableActions;
	/**
	 * Every binding of every model, as the same objects the models hold, so a shortcut edited
	 * through the table is seen here when saving.
	 */
	private Vector<KeyBinding> allBindings;
	private JButton restoreDefaultShortcutsButton;

	public ShortcutsOptionsPage(String pageName, Icon icon, MoneyView moneyView) throws Exception{
	    super(pageName, icon, moneyView);
	    moneyView.getEnvironment().maybeLoad();
	}

	@Override
	public void initComponents(final MoneyView moneyView) {
		this.moneyView = moneyView;
		
		initModels();
		this.viewerAvailableActions = new ReadOnlyComboBox(moneyView);
		UiUtil.setDialogFormComponentBorder(this.viewerAvailableActions);
		// initModels already picks the first model; this guard leaves currentModel null when no
		// action set has actions.
		if( this.models != null && this.models.size() > 0 )
			this.currentModel = this.models.get(0);
		// The combo shows each model by its toString, which is the action set's label.
		this.viewerAvailableActions.setModel(new DefaultComboBoxModel<ShortcutsModel>(this.models));
		this.viewerAvailableActions.recalcEditorComponentPrefferedSize();
		this.table = new StripedTable(this.currentModel);
		initTable(this.table);
		
		this.restoreDefaultShortcutsButton = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("dialog.options.shortcuts.default","Restore default Keyboard settings"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/keyboard_add.png"),
				null);
		// Marks the environment dirty and resets its key bindings, then rebuilds models and
		// bindings so the page shows the reset shortcuts.
		this.restoreDefaultShortcutsButton.addActionListener(new ActionListener()  {
			public void actionPerformed(ActionEvent e) {
				moneyView.getEnvironment().setDirty(true);
				moneyView.getEnvironment().initKeyBindings(moneyView, true); // re-init
				initModels();
				if( ShortcutsOptionsPage.this.models != null && ShortcutsOptionsPage.this.models.size() > 0 )
					ShortcutsOptionsPage.this.currentModel = ShortcutsOptionsPage.this.models.get(0);
				// initModels made a new vector, so the combo needs a new model over it; the old
				// one would still list the discarded models.
				ShortcutsOptionsPage.this.viewerAvailableActions.setModel(new DefaultComboBoxModel<ShortcutsModel>(ShortcutsOptionsPage.this.models));
				if( ShortcutsOptionsPage.this.currentModel != null ) {
					ShortcutsOptionsPage.this.table.setModel(ShortcutsOptionsPage.this.currentModel);
					initTable(ShortcutsOptionsPage.this.table);
				}
			}
		});
		
		// Called last, once the combo, table and button fields exist.
		super.initComponents(moneyView);
	}

	@Override
	public JComponent createContentPanel() throws HeadlessException {
		// Listeners go on the combo and table created in initComponents, so that method must have
		// run first.
		initEventHandling(this);
		
		// main panel 
		Office2kPanel  content = new Office2kPanel ();
		content.setLayout(new JideBoxLayout(content,JideBoxLayout.Y_AXIS,2));
		content.setBorder(BorderFactory.createEmptyBorder(8,10,8,10));

		// create collapsible pane instances
		CollapsiblePane  pane = UiUtil.createPersistedCollpasiblePane( 
				I18n.getString("dialog.options.shortcuts.general", "Keyboard Shortcuts and Actions"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/keyboard.png"), 
				"pageShortcutsOptions"
		);
		
		pane.getContentPane().add(UiUtil.createLabeledComboBox(
				viewerAvailableActions,
				I18n.getString("dialog.options.shortcuts.installedshortcuts", "Available Shortcuts"),
				this.currentModel,
				60,
				false
			));
		pane.getContentPane().add(TableUtil.createTablePanel().add(TableUtil.wrapTable(table)));
		pane.getContentPane().add(Box.createVerticalStrut(6));
		pane.getContentPane().add(restoreDefaultShortcutsButton);
		content.add(pane,BorderLayout.CENTER);
		// The glue takes the leftover height, so the pane stays at the top.
		content.add(Box.createVerticalGlue(),"vary");
	
		return content;
	}
	
	private void initEventHandling(AbstractOptionPage page) {
		this.viewerAvailableActions.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ShortcutsModel newModel = (ShortcutsModel)ShortcutsOptionsPage.this.viewerAvailableActions.getSelectedItem();
				// Identity check skips rebuilding the table when the already shown set is chosen
				// again.
				if( ShortcutsOptionsPage.this.currentModel != newModel ) {
					ShortcutsOptionsPage.this.currentModel = newModel;
					ShortcutsOptionsPage.this.table.setModel(ShortcutsOptionsPage.this.currentModel);
					initTable(ShortcutsOptionsPage.this.table);
				}
			}
		});
		// clicking a shortcut cell opens the key stroke recorder

		this.table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// The row is passed through TableUtil.translateRow before it indexes the model's
				// bindings, because the table is sorted by name.
				int row = TableUtil.translateRow(table, table.getSelectedRow());
				int col = table.getSelectedColumn();
				// Column 0 holds the action name and isn't editable; row -1 means nothing is
				// selected.
				if (col == 0 || row == -1)
					return;

				// The shortcut column is 1, so col - 1 gives 0; the dialog also gets the full
				// binding list across all sets.
				RecordKeyStrokeDialog d = RecordKeyStrokeDialog
						.createAndShowDialog(moneyView, currentModel.getBindingAt(
										row, col - 1), allBindings, false);
				int result = d.getDialogResult();
				// Only an OK result changes the binding; setValueAt copies just the recorded
				// shortcut, and saveAllBindings then reports the change to the environment.
				if (result == JOptionPane.OK_OPTION) {
					currentModel.setValueAt(d.getResult(), row, col);
					saveAllBindings();
				}
			}
		});
	}

	/**
	 * Rerun after each setModel so both column renderers and the sort by name are applied to the
	 * newly shown model.
	 */
	private void initTable(StripedTable table) {
		table.setShowGrid(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.getColumnModel().getColumn(0).setCellRenderer(
				(new MTableCellRenderer()).new GenericStringRenderer(
						new RegisterTableCellBorder(
								RegisterTableCellBorder.CellTypes.REGULARCELL)));

		table.getColumnModel().getColumn(1).setCellRenderer(
				(new MTableCellRenderer()).new GenericStringRenderer(
						new RegisterTableCellBorder(
								RegisterTableCellBorder.CellTypes.BALANCECELL)));
		table.sortColumn(0);
		
	}
	
	/**
	 * Compares each binding with the shortcut stored in the environment, ignoring case, and fires
	 * a change under "<name>.shortcut" only when they differ. Example: a stored "ctrl S" and a
	 * binding "CTRL S" count as equal, so no event fires.
	 */
	public void saveAllBindings() {
		Iterator<KeyBinding> iter = allBindings.iterator();
		while (iter.hasNext()) {
			KeyBinding binding = iter.next();
			if (! moneyView.getEnvironment().getShortcutProperty(binding.getName()).equalsIgnoreCase(binding.getShortcut())) {
				// no need to save unless changed
				fireEnvironmentPropertyChange(this, binding.getName() + ".shortcut", binding.getShortcut());
			}
		}
	}
	
	/**
	 * Replaces both vectors, so bindings made by an earlier call are dropped and only the new ones
	 * are saved from now on.
	 */
	private void initModels() {
		allBindings = new Vector<KeyBinding>();
		models = new Vector<ShortcutsModel>();

		ActionSet[] actionSets = moneyView.getEnvironment().getActionSets();

		for (int i = 0; i < actionSets.length; i++) {
			ActionSet set = actionSets[i];

			// Skip empty ActionSets
			if (set.getActionCount() == 0)
				continue;

			String modelLabel = set.getLabel();
			models.addElement(createModel(modelLabel, set.getActionNames()));
		}
		
		// Sets are ordered by their label ignoring case, and the first one becomes the shown
		// model.
		Collections.sort(models,new SmartStringComparator.StringIgnoreCaseCompare());
		if( models != null && models.size() > 0 )
			this.currentModel = models.elementAt(0);
	}

	/**
	 * Builds one binding per action name from the action's label and current shortcut, in the
	 * set's action order.
	 */
	private ShortcutsModel createModel(String modelLabel, String[] actions) {
		Vector<KeyBinding> bindings = new Vector<KeyBinding>(actions.length);

		for (String name: actions) {
			AbstractMoneyAction ea = moneyView.getEnvironment().getAction(name);
			String label = ea.getLabel();
			bindings.add(createBinding(name, label, ea.getShortcut()));
		}
		return new ShortcutsModel(modelLabel, bindings);
	}

	private KeyBinding createBinding(String name, String label, String shortcut) {
    // An empty shortcut becomes null, so "no shortcut" has a single form for the renderer and for
    // saving.
    if (shortcut != null && shortcut.length() == 0) {
    	shortcut = null;
    }

    KeyBinding binding = new KeyBinding(name, label, shortcut, false);
    // Registered in the shared list as well as returned to the per-set model.
    allBindings.addElement(binding);
    return binding;
	}

  /**
   * Table model over one set's bindings: column 0 shows the label, column 1 the shortcut as menu
   * text; toString gives the set's label for the combo.
   */
  class ShortcutsModel extends AbstractTableModel {

  	private final Vector<KeyBinding>  bindings;
  	private final String name;

  	ShortcutsModel(String name, Vector<KeyBinding> bindings) {
        this.name = name;
        this.bindings = bindings;
  	}

  	@Override
		public int getColumnCount() {
  		return 2;
  	}

  	@Override
		public int getRowCount() {
  		return bindings.size();
  	}

  	@Override
		public Class getColumnClass(int column) {
  		return SmartStringComparator.class;
  	}

  	@Override
		public String getColumnName(int index) {
      switch (index) {
        case 0: return I18n.getString("button.name","Name");
        case 1: return I18n.getString("button.shortcut","Shortcut");
        default: return null;
      }
  	}

  	public Object getValueAt(int row, int col) {
  		switch (col) {
      	case 0: return getBindingAt(row,0).label;
      	case 1: return KeyEventTranslator.keysToMenuString(getBindingAt(row,0).shortcut);
      	default: return null;
  		}
  	}

  	@Override
		public void setValueAt(Object value, int row, int col) {
  		// The name column is read only, and values that are not a KeyBinding are ignored.
  		if (col == 0) return;
  		else if( ! (value instanceof KeyBinding) ) return;
  		
  		KeyBinding kb = getBindingAt(row, col - 1);
  		// Only the shortcut is copied from the recorded binding; this binding keeps its name and
  		// label.
  		kb.setShortcut(((KeyBinding) value).getShortcut());
  		fireTableDataChanged();
  	}

  	public KeyBinding getBindingAt(int row, int nr) {
      return bindings.elementAt(row);
  	}
  	
  	public String toString() {
  		return this.name;
  	}
	}
  
  /**
   * Standalone harness: sets up an empty application view with look and feel, default actions,
   * plugins and key bindings, then shows the page in a frame that exits the JVM on close.
   */
  public static void main(String[] args) {
  	try {
  		MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
  		Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			Money.reRegisterSystemColors("HomeStead");
			moneyView.getEnvironment().maybeLoad();
			moneyView.getEnvironment().loadDefaultActions(); // init to this so we can create them
			moneyView.getEnvironment().setTransientProperty("_debug_flag",true);
			new PluginManager(moneyView).initialize();
			moneyView.getEnvironment().initKeyBindings(null);
			
			ShortcutsOptionsPage op = new ShortcutsOptionsPage(I18n.getString("dialog.options.shortcuts","Shortcuts"), MIconsFactory.getImageIcon("resources/icons/appicons/32x32/localisation.png"),moneyView);
			JFrame frame = new JFrame();
			frame.setSize(500,450);
			frame.setLocation(100,100);
			frame.getContentPane().add(op);
			frame.setVisible(true);
			frame.addWindowListener(new WindowAdapter() { 
				public void windowClosing(WindowEvent evt) { System.exit(0); } 
			});
  	} catch ( Exception e ) {
  		// Startup errors are shown in a dialog and also printed with their stack trace.
  		ExceptionDialog.showException(e.getMessage(),e);
  		System.out.println(StringUtils.getStackTrace(e));
  	}
  }
}
