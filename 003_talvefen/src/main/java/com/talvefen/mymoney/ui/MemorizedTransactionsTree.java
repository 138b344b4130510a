/*
 * Builds a tree model that groups memorized transactions under the account resolved from each
 * matching transaction, and holds an id for the Identifiable contract.
 * createMemorizedTransactionsTreeModel first filters the cached memorized entries by date range.
 * It then fetches their transactions, creates one node per distinct account, hangs each memorized
 * entry under its account and sorts the result. The model is returned without being installed on
 * this tree.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.interfaces.Identifiable;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.util.TreeUtil;

import java.util.Date;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

public class MemorizedTransactionsTree extends JTree implements Identifiable {
	private long id;
	
	public MemorizedTransactionsTree() {
		this.init();
	}
	
	private void init() {
		setRootVisible(true);
		setShowsRootHandles(true);
		setToggleClickCount(1);
		// Typing while the tree has focus searches node labels, and the recursive setting also
		// visits nodes under collapsed parents.
		TreeSearchable searchable = new TreeSearchable(this);
		searchable.setRecursive(true);
		// Expands only the model present at construction; a model set later is not expanded here.
		TreeUtils.expandAll(this, true);
	}
	
	public TreeModel createMemorizedTransactionsTreeModel(MoneyView moneyView, DateRange dateRange) {
		CachedMemorizedObjects cm = CachedMemorizedObjects.getInstance(moneyView);			
		DefaultMutableTreeNode root = new DefaultMutableTreeNode();
		DefaultMutableTreeNode category = null;				
		Vector<MemorizedObjectDomainModel> memorizedTransactions = new Vector<MemorizedObjectDomainModel>();

		// With ALL, every cached entry is kept. That includes series with INVALID frequency or no
		// start date, which the filtered branch drops.
		if(dateRange != DateRange.ALL) {
			// The range is computed from the current time. For example, a series starting next
			// month is kept only if the range's end lies after that start.
			DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(), dateRange);
			
			for(MemorizedObjectDomainModel memorized : cm.getCachedData())  {
				// Single transactions are always included
				if(memorized.getSeriesFrequency() == DateFrequency.SINGLE) {
					memorizedTransactions.add(memorized);		
				} else {
					// Valid series are included only if they start before the end of the date range
					if(memorized.getSeriesFrequency() != DateFrequency.INVALID && memorized.getSeriesStartPaymentDate() != null && 
							memorized.getSeriesStartPaymentDate().before(rangeHolder.getSecondary())) {
						memorizedTransactions.add(memorized);
					}
				}
			}
		} else {
			memorizedTransactions.addAll(cm.getCachedData());				
		}
		
		Vector<TransactionValueModel> transactions = SearchDAO.fastTransactionSearch(moneyView, memorizedTransactions);
		
		for(TransactionValueModel tvm : transactions) {
			AccountValueModel avm = LedgerEntry.resolveLeftEntryAccount(SwingMoneyView.singleInstance, tvm);
			// Reuses the node already made for this account, so several transactions on one
			// account share a single category node.
			category = TreeUtil.findNodeById(root, avm, true);
			
			if(category == null) {
				category = new DefaultMutableTreeNode(avm);
				root.add(category);
			}						

			// The entry is looked up by the transaction's id. When none is found the transaction
			// adds nothing, but an account node created above for it stays, empty.
			MemorizedObjectDomainModel memorized = MemorizedObjectDAO.findByMemorizedObjectId(moneyView, tvm.getId());
			
			if(memorized != null) {
				category.add(new DefaultMutableTreeNode(memorized));
			}
		}
		
		TreeUtil util = new TreeUtil();
		
		util.new SimpleTreeSorter() {
			@Override
			public int compare(DefaultMutableTreeNode node, DefaultMutableTreeNode prevNode) {
				// Pairs where either node holds something other than a memorized entry compare
				// equal, so only memorized siblings are ordered, by their own compareTo.
				if((node.getUserObject() instanceof MemorizedObjectDomainModel) && (prevNode.getUserObject() instanceof MemorizedObjectDomainModel)) {
					MemorizedObjectDomainModel m1 = (MemorizedObjectDomainModel)node.getUserObject();
					MemorizedObjectDomainModel m2 = (MemorizedObjectDomainModel)prevNode.getUserObject();
					
					return (m1.compareTo(m2));
				}
	
				return 0;
			}
		}.sortTree(root);
				
		DefaultTreeModel treeModel = new DefaultTreeModel(root);
		treeModel.setRoot(root);
		
		return treeModel;
	}
	
	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public long getId() {
		return this.id;
	}
}
