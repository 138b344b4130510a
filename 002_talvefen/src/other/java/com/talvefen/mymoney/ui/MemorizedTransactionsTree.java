/*
 * Provides a tree that groups memorized transactions under the account of each one's left ledger
 * entry. createMemorizedTransactionsTreeModel keeps the cached memorized objects that apply to a
 * date range. It looks up the matching transactions, uses the left ledger entry of each to pick or
 * create an account node, and hangs the memorized object under it. Finally it sorts the memorized
 * leaves. The method returns a new model but does not install it, so the caller has to pass it to
 * setModel.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.TreeUtils;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.DateRange;
import com.talvefen.mymoney.shared.datatypes.DateRangeHolder;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.util.DateUtil;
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
		init();
	}
	
	/**
	 * The root is shown, a single click expands or collapses a node, and type-to-search looks
	 * through collapsed children as well. expandAll runs only here, on the tree's model at
	 * construction time, not on models built later.
	 */
	private void init() {
		this.setRootVisible(true);
		this.setShowsRootHandles(true);
		this.setToggleClickCount(1);
		TreeSearchable searchable = new TreeSearchable(this);
		searchable.setRecursive(true);
		
		TreeUtils.expandAll(this, true);
	}

	/**
	 * Builds a tree model of memorized transactions grouped by account.
	 *
	 * @param dateRange the date range used to select relevant memorized transactions
	 * @return the tree model
	 */
	public TreeModel createMemorizedTransactionsTreeModel(DateRange dateRange) {
		CachedMemorizedObjects cm = CachedMemorizedObjects.getInstance();

    	DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    	DefaultMutableTreeNode category = null;
    	
    	// find all *relevant* memorized transactions for the date range
    	Vector<MemorizedObjectDomainModel> memorizedTransactions = new Vector<MemorizedObjectDomainModel>();
        // With ALL, every cached object is used. Otherwise single transactions are always kept,
        // and a series is kept only if its frequency is valid, its start date is set, and it
        // starts before the secondary bound of the range computed from today.
        if(dateRange != DateRange.ALL) {
        	DateRangeHolder rangeHolder = DateUtil.convertDateRange(new Date(), dateRange);
    		for(MemorizedObjectDomainModel memorized : cm.getCachedData()) {
    			if(memorized.getSeriesFrequency() == DateFrequency.SINGLE){
    				memorizedTransactions.add(memorized);
    				continue;
    			}
    			// ignore series with an INVALID frequency, no start date or a start after the range
    			if(memorized.getSeriesFrequency() != DateFrequency.INVALID
    					&& memorized.getSeriesStartPaymentDate() != null
    					&& memorized.getSeriesStartPaymentDate().before(rangeHolder.getSecondary())) {
    				memorizedTransactions.add(memorized);
    			}

    		}
    	}
        else
        	memorizedTransactions.addAll(cm.getCachedData());
        
    	// One transaction is fetched per memorized object, and its id is used below to look the
    	// memorized object up again.
    	Vector<TransactionValueModel> transactions = SearchDAO.fastTransactionSearch(memorizedTransactions);
    	for(TransactionValueModel tvm : transactions) {    		
			AccountValueModel avm = LedgerEntry.resolveLeftEntryAccount(tvm);
			// Looks for an existing account node under the root first, so several transactions on
			// one account share a single category node.
			category = TreeUtil.findNodeById(root, avm, true);
			
			if(category == null) {
				category = new DefaultMutableTreeNode(avm);
				root.add(category);
			}
			
			// If no memorized object is found, the account node stays in the tree without that
			// leaf.
			MemorizedObjectDomainModel memorized = MemorizedObjectDAO.findByMemorizedObjectId(tvm.getId());
			// memorized transactions without an object are skipped
			if(memorized != null)
				category.add(new DefaultMutableTreeNode(memorized));
		}

    	TreeUtil util = new TreeUtil();
    	util.new SimpleTreeSorter() {
			@Override
			public int compare(DefaultMutableTreeNode node,
					DefaultMutableTreeNode prevNode) {	
				// Only pairs of memorized leaves are ordered, using their natural compareTo. Any
				// other pair, such as two account nodes, is treated as equal.
				if(node.getUserObject() instanceof MemorizedObjectDomainModel
						&& prevNode.getUserObject() instanceof MemorizedObjectDomainModel) {
					
					MemorizedObjectDomainModel m1 = (MemorizedObjectDomainModel)node.getUserObject();
					MemorizedObjectDomainModel m2 = (MemorizedObjectDomainModel)prevNode.getUserObject();
		
					return m1.compareTo(m2);
				}
				return 0;
			}
		}.sortTree(root);

    	
		// The root node has no user object, and the account nodes sit directly beneath it.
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
		return id;
	}


}
