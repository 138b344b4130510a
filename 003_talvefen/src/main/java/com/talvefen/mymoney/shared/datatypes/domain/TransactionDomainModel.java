/*
 * Represents one money transaction as an ordered list of split entries plus a list of double-entry
 * links, a tag set and OFX import fields. Payee, category, amount and similar accessors read or
 * write the first split when exactly one exists; with several splits the getters summarise and
 * most setters do nothing. getCheckNumber, getMemo and getTransactionType create a blank split
 * when the list is empty, so reading can change state. setSplits, setDoubleEntries and the copy
 * constructor wrap each entry in a new object through its copy constructor.
 */
package com.talvefen.mymoney.shared.datatypes.domain;

import com.talvefen.mymoney.shared.datatypes.IdentifierType;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.interfaces.IDoubleEntry;
import com.talvefen.mymoney.shared.interfaces.IFinancialInstrument;
import com.talvefen.mymoney.shared.interfaces.IOFXIdentifierType;
import com.talvefen.mymoney.shared.util.JSONDateSerializer;
import com.talvefen.mymoney.shared.util.JSONMoneySerializer;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include=JsonSerialize.Inclusion.NON_DEFAULT)
public class TransactionDomainModel extends IdentifierType implements IDoubleEntry, IOFXIdentifierType
{	private static final long serialVersionUID = -6153654493702564017L;

	@JsonSerialize(using=JSONDateSerializer.class)
	protected Date date = new Date();
	
	protected TransactionState transactionState = TransactionState.ENTERED;

	protected boolean recurring = false;
	protected boolean reimbursable = false;
	
	/**
	 * Each element pairs a left entry with a right entry; the constructor seeds one element from
	 * accountId and -1.
	 */
	protected List<DoubleEntryDomainModel> doubleEntries;
	
	/**
	 * Index 0 is the split that the single-value accessors and getMemo use.
	 */
	protected List<SplitEntryDomainModel> splits;
	
	@JsonIgnore //for OFX tracking
	protected String ofxFITID;
	@JsonIgnore //for OFX tracking
	protected String ofxSIC;//STANDARD IND CODE

	@JsonIgnore //for OFX tracking
	Date ofxDatePosted;
	@JsonIgnore //for OFX tracking
	int ofxCorrectAction = -1;
	@JsonIgnore //for OFX tracking
	String ofxCorrectFITID;

	@JsonIgnore
	protected HashSet<TagDomainModel> tags;
	
	protected long linkedTransactionId = -1;
	
	/**
	 * Starts with one blank split carrying this id, one double entry built from accountId and -1,
	 * and an empty tag set; createEmptySplit reads getId(), which super(id) has already set.
	 */
	public TransactionDomainModel(long id, long accountId) {
		super(id);
		createEmptySplit();
		createEmptyDoubleEntry(-1, accountId);

		createEmptyTags();
	}

	/**
	 * The date and the scalar fields are copied by reference, splits and double entries are
	 * rebuilt entry by entry through the setters, and tags go into a new HashSet holding the same
	 * TagDomainModel objects.
	 */
	public TransactionDomainModel(TransactionDomainModel transactionDomainModel)
	{
		super(transactionDomainModel);						//copy baseclass
		this.date = transactionDomainModel.date;
		this.transactionState = transactionDomainModel.transactionState;

		this.recurring = transactionDomainModel.recurring;
		this.reimbursable = transactionDomainModel.reimbursable;
		this.ofxFITID = transactionDomainModel.ofxFITID;

		this.ofxSIC = transactionDomainModel.ofxSIC;  
		this.ofxDatePosted = transactionDomainModel.ofxDatePosted;
		this.ofxCorrectAction = transactionDomainModel.ofxCorrectAction;
		this.ofxCorrectFITID = transactionDomainModel.ofxCorrectFITID;
		this.linkedTransactionId = transactionDomainModel.linkedTransactionId;
		// At this point splits is still null, so the getCheckNumber call inside setSplits creates
		// a blank split, which setSplits then clears before copying.
		this.setSplits(new Vector<SplitEntryDomainModel>(transactionDomainModel.getSplits()));
		this.setDoubleEntries(new Vector<DoubleEntryDomainModel>(transactionDomainModel.getDoubleEntries()));
		this.setTags(new HashSet<TagDomainModel>(transactionDomainModel.getTags()));
	}

	public void createEmptySplit(){
		if(splits==null){
			splits = new Vector<SplitEntryDomainModel>(1);
		}
		// Each call appends another blank split tied to this transaction's id, even when the list
		// already has entries.
		splits.add(new SplitEntryDomainModel(this.getId(),-1L));
	}

	public void createEmptyDoubleEntry(long entryId, long accountId) {
		if(doubleEntries==null){
			doubleEntries=new Vector<DoubleEntryDomainModel>(1);
		}
		doubleEntries.add(new DoubleEntryDomainModel(entryId, accountId));
	}

	public void createEmptyTags() {
		if(tags==null){
			tags=new HashSet<TagDomainModel>(1);
		}
	}

	/**
	 * Entries that are null, or that fail isValid() or isValidDoubleEntry(), are dropped silently
	 * and the caller gets no signal.
	 */
	public void addDoubleEntry(DoubleEntryDomainModel doubleEntry) {
		if(doubleEntries==null){
			doubleEntries=new Vector<DoubleEntryDomainModel>(1);
		}
		if(doubleEntry != null && doubleEntry.isValid() && doubleEntry.isValidDoubleEntry())
			{doubleEntries.add(doubleEntry);}
	}

	/**
	 * Works like addDoubleEntry but skips the isValid() check and keeps only the
	 * isValidDoubleEntry() test.
	 */
	public void addUncheckedDoubleEntry(DoubleEntryDomainModel doubleEntry) {
		if(doubleEntries==null){
			doubleEntries=new Vector<DoubleEntryDomainModel>(1);
		}
		if(doubleEntry != null && doubleEntry.isValidDoubleEntry())
			{doubleEntries.add(doubleEntry);}
	}

	
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}

	public String getOfxFITID() {
		return ofxFITID;
	}
	public void setOfxFITID(String ofxFITID) {
		this.ofxFITID = ofxFITID;
	}
	
	public String getOfxSIC() {
		return ofxSIC;
	}
	public void setOfxSIC(String ofxSIC) {
		this.ofxSIC = ofxSIC;
	}
	
	public boolean isRecurring() {
		return recurring;
	}
	public void setRecurring(boolean recurring) {
		this.recurring = recurring;
	}
	public boolean isReimbursable() {
		return reimbursable;
	}
	public void setReimbursable(boolean reimbursable) {
		this.reimbursable = reimbursable;
	}
	
	public TransactionState getTransactionState() {
		return transactionState;
	}
	public void setTransactionState(TransactionState transactionState) {
		this.transactionState = transactionState;
	}	

	public List<SplitEntryDomainModel> getSplits(){
		return splits;
	}
	
	public void setSplits(List<SplitEntryDomainModel> newSplits) {
		// Check number and memo live on the splits, so they are saved before the list is replaced
		// and reapplied afterwards.
		String tmpCheck = this.getCheckNumber(); 
		String tmpMemo = this.getMemo(); 
		if(this.splits==null){
			this.splits=new Vector<SplitEntryDomainModel>(newSplits.size());
		}else
			{this.splits.clear();}
		
		for(SplitEntryDomainModel split : newSplits){
			this.splits.add(new SplitEntryDomainModel(split));//MAKE A COPY!!!!!!!!
		}
		
		// The saved check number goes to every new split, but the saved memo is written only if
		// the new first split has none: an old memo "rent" with an empty new first memo keeps
		// "rent".
		if(newSplits.size()>0){
			if(StringUtils.isValid(tmpCheck)){this.setCheckNumber(tmpCheck);}	
			if(StringUtils.isValid(tmpMemo) && !StringUtils.isValid(this.getMemo())){this.setMemo(tmpMemo);}
		}
	}

	public CategoryDomainModel getCategory(){
		// Expects at least one split; with more than one it reports the split placeholder category
		// instead of any split's own.
		return (this.splits.size() > 1) ? CategoryDomainModel.getSplitPayeeCategoryModel() : this.splits.get(0).getCategory();
	}

	@JsonIgnore
	public CategoryDomainModel getFirstSplitCategory(){
		if(this.splits != null && this.splits.size() > 0){
			return this.splits.get(0).getCategory();
		}else{
			return null;
		}
	}

	/**
	 * Does nothing unless there is exactly one split; setPayee, setSubCategory and setAmount
	 * follow the same rule.
	 */
	public void setCategory(CategoryDomainModel category){
		if(this.splits.size() != 1){return;}
		this.splits.get(0).setCategory(category);
	}

	/**
	 * Returns the placeholder from getSplitPayeeDomainModel as soon as any split's payee has a
	 * different id from the first split's payee, has id -1, or exists while the first split has
	 * none. Example: payee ids 5 and 5 give payee 5, while 5 and 7 give the placeholder.
	 */
	public PayeeDomainModel getPayee(){
		if(this.splits.size() > 1){
			for(SplitEntryDomainModel split : this.getSplits()){
				if((split.getPayee() != null))
					{if(getFirstSplitPayee() == null || (split.getPayee().getId() != getFirstSplitPayee().getId() || split.getPayee().getId() == -1)){return PayeeDomainModel.getSplitPayeeDomainModel(getFirstSplitPayee());}}
			}	
			return getFirstSplitPayee();
		}else{
			return getFirstSplitPayee();
		}
	}
	
	@JsonIgnore
	public boolean isMultipleSplitPayee(){
		if(this.splits.size() > 1){
			for(SplitEntryDomainModel split : this.getSplits()){
				if((split.getPayee() != null))
					{if(getFirstSplitPayee() == null || (split.getPayee().getId() != getFirstSplitPayee().getId() || split.getPayee().getId() == -1)){return true;}}
			}	
			return false;
		}else{
			return false;
		}
	}
	
	@JsonIgnore
	public boolean isMultipleSplitCategory(){
		if(this.splits.size() > 1){
			for(SplitEntryDomainModel split : this.getSplits()){
				if((split.getCategory() != null))
					{if(getFirstSplitCategory() == null || (split.getCategory().getId() != getFirstSplitCategory().getId() || split.getCategory().getId() == -1)){return true;}}
			}	
			return false;
		}else{
			return false;
		}
	}
	
	@JsonIgnore
	public boolean isValidSplitPayee(){
		for(SplitEntryDomainModel split : getSplits()){
			if((split.getPayee() == null) || !split.getPayee().isValid()){return false;}
		}	
		return true;
	}
	
	@JsonIgnore
	public boolean isValidSplitCategory(){
		for(SplitEntryDomainModel split : getSplits()){
			if((split.getCategory() == null) || !split.getCategory().isValid()){return false;}
		}	
		return true;
	}
	
	@JsonIgnore
	public boolean isValidSplitSubCategory(){
		// every split must pass; an empty list gives false
		for(SplitEntryDomainModel split : getSplits()){
			if(split.getSubCategory() != null){
				if(split.getSubCategory().getId() > 0){
					continue;
				}else if(split.getSubCategory().getId() < 0){
					// A negative subcategory id passes only when the split's category id is 907,
					// and an id of exactly 0 always fails.
					if(split.getCategory().getId() == 907L)
						{continue;}
				}
			}	
			return false;
		}	
		return getSplits().size() > 0;
	}
	
	
	@JsonIgnore
	public PayeeDomainModel getFirstSplitPayee(){
		if(this.splits != null && this.splits.size() > 0){
			return this.splits.get(0).getPayee();
		}else{
			return null;
		}
	}

	public void setPayee(PayeeDomainModel payee){
		if(this.splits.size() != 1){return;}
		this.splits.get(0).setPayee(payee);
	}
	
	public CategoryDomainModel getSubCategory(){
		// Unlike getCategory, more than one split gives null rather than a placeholder.
		return (this.splits.size() != 1) ? null : this.splits.get(0).getSubCategory();
	}
	
	public void setSubCategory(CategoryDomainModel subCategory){
		if(this.splits.size() != 1){return;}
		this.splits.get(0).setSubCategory(subCategory);
	}
	

	@JsonSerialize(using=JSONMoneySerializer.class)
	public double getAmount(){
		// For anything but exactly one split, the amounts of all splits are added up.
		if(this.splits.size() != 1){
			// Example: splits of -20.0 and -5.5 total -25.5, and an empty list totals 0.
			double total = 0;
			for(SplitEntryDomainModel split : this.splits){
				total += split.getAmount();
			}
			return total;
		}
		return this.splits.get(0).getAmount();
	}
	
	public void setAmount(double amount){
		if(this.splits.size() != 1){return;}
		this.splits.get(0).setAmount(amount);
	}
	
	public String getCheckNumber(){
		// A null or empty list gets a blank split before the read, so this getter can add a split.
		if(splits == null || splits.size() == 0){
			this.createEmptySplit();
		}
		if(this.splits.size() == 1){
			return this.splits.get(0).getCheckNumber();
		}else if(this.splits.size() > 1){
			// With several splits the first valid check number in list order wins, even if later
			// splits hold different ones.
			for(int i = 0;i < splits.size();i++){
				SplitEntryDomainModel split = splits.get(i);
				if(StringUtils.isValid(split.getCheckNumber())){return split.getCheckNumber();}
			}
		}
		return null;
	}
	
	/**
	 * A single split gets the number directly, several splits all receive it, and an empty list is
	 * left untouched.
	 */
	public void setCheckNumber(String checkNumber){
		if(this.splits.size() == 1){
			this.splits.get(0).setCheckNumber(checkNumber);
		}else if(this.splits.size() > 1){
			for(int i = 0;i < splits.size();i++){
				splits.get(i).setCheckNumber(checkNumber);
			}
		}
	}
	
	@JsonIgnore
	public IFinancialInstrument getInstrument(){
		return null;
	}
	
	@JsonIgnore
	public void setInstrument(IFinancialInstrument instrument){
		return;
	}
	
	public String getMemo(){
		if(splits == null || splits.size() == 0){
			this.createEmptySplit();
		}
		return this.splits.get(0).getMemo();
	}
	
	public void setMemo(String memo){
		if(this.splits.size() == 0){
			this.createEmptySplit();
		}
		this.splits.get(0).setMemo(memo);
	}
	
	public TransactionType getTransactionType() {
		if(this.splits.size() == 0){
			this.createEmptySplit();
		}
		if(this.splits.size() > 1){
			return TransactionType.SPLIT;
		}else{
			SplitEntryDomainModel split = this.splits.get(0);
			// A lone split marked SPLIT is rewritten in place by the sign of its amount: -3
			// becomes WITHDRAWAL, while 0 or more becomes DEPOSIT.
			if(split.getTransactionType() == TransactionType.SPLIT){
				if(split.getAmount() < 0){
					split.setTransactionType(TransactionType.WITHDRAWAL);
				}else{
					split.setTransactionType(TransactionType.DEPOSIT);
				}
			}
			return split.getTransactionType();
		}
	}

	public void setTransactionType(TransactionType transactionType) {
		if(this.splits.size() != 1){return;}

		SplitEntryDomainModel split = this.splits.get(0);
		// SPLIT is never stored on a lone split; it becomes WITHDRAWAL or DEPOSIT by the sign of
		// the split's current amount.
		if(transactionType != TransactionType.SPLIT){
			split.setTransactionType(transactionType);
		}else if(split.getAmount() < 0){
			split.setTransactionType(TransactionType.WITHDRAWAL);
		}else{
			split.setTransactionType(TransactionType.DEPOSIT);
		}
	}
	
	public boolean isSplit() {
		return this.splits.size() > 1;
	}
	
	/* IDoubleEntry Stuff */
	
	@JsonIgnore
	public long[] getLeftEntry() {
		// Only the first double entry's left side is reported; setLeftEntry and setLeftAccount
		// give every entry the same left side.
		if(doubleEntries==null || doubleEntries.size()==0){return null;}
		return doubleEntries.get(0).getLeftEntry();
	}

	@JsonIgnore
	public Vector<long[]> getRightEntry() {
		// Holds one right entry per double entry, in list order; an empty list gives null rather
		// than an empty Vector.
		if(doubleEntries.size()<1){return null;}
		Vector<long[]> v=new Vector<long[]>();
		for(DoubleEntryDomainModel de:getDoubleEntries()){
			v.add(de.getRightEntry());
		}
		return (v.size()>0 ? v : null); //empty arrays no good
	}

	@JsonIgnore
	public void setLeftEntry(long accountId, long entryId){
		for(DoubleEntryDomainModel de : doubleEntries){
			de.setLeftEntry(accountId, entryId);
		}
	}

	@JsonIgnore
	public void setLeftAccount(long accountId){
		for(DoubleEntryDomainModel de : doubleEntries){
			// Each double entry's left entry id becomes this transaction's own id.
			de.setLeftEntry(accountId, this.getId());
		}
	}

	@JsonIgnore
	public void setRightEntry(boolean addNewEntry, //only necessary if we wish for a new arraylist entry
								int index, //-1 updates every entry
								long leftAccountId, //only necessary for new additions
								long leftEntryId, //only necessary for new additions
								long rightAccountId, //use for updates and new additions
								long rightEntryId //use for updates and new additions
							 ) {
		// The new entry is appended before the update step, so with index -1 it is also
		// overwritten with the same right values; an index outside the list throws from get.
		if(addNewEntry){
			DoubleEntryDomainModel newDE=new DoubleEntryDomainModel();
			newDE.setLeftEntry(leftAccountId,leftEntryId);
			newDE.setRightEntry(rightAccountId,rightEntryId);

			doubleEntries.add(newDE);
		}

		if(index==-1){
			for(DoubleEntryDomainModel de:doubleEntries){
				de.setRightEntry(rightAccountId,rightEntryId);
			}
		}else {
			doubleEntries.get(index).setRightEntry(rightAccountId,rightEntryId);
		}
	}

	/**
	 * @return the ofxCorrectAction
	 */
	public int getOfxCorrectAction() {
		return ofxCorrectAction;
	}

	/**
	 * @param ofxCorrectAction the ofxCorrectAction to set
	 */
	public void setOfxCorrectAction(int ofxCorrectAction) {
		this.ofxCorrectAction = ofxCorrectAction;
	}

	/**
	 * @return the ofxCorrectFITID
	 */
	public String getOfxCorrectFITID() {
		return ofxCorrectFITID;
	}

	/**
	 * @param ofxCorrectFITID the ofxCorrectFITID to set
	 */
	public void setOfxCorrectFITID(String ofxCorrectFITID) {
		this.ofxCorrectFITID = ofxCorrectFITID;
	}

	/**
	 * @return the ofxDatePosted
	 */
	public Date getOfxDatePosted() {
		return ofxDatePosted;
	}
	

	/**
	 * @param ofxDatePosted the ofxDatePosted to set
	 */
	public void setOfxDatePosted(Date ofxDatePosted) {
		this.ofxDatePosted = ofxDatePosted;
	}

	/**
	 * @return the doubleEntries
	 */
	public List<DoubleEntryDomainModel> getDoubleEntries() {
		return doubleEntries;
	}

	/**
	 * @param newDoubleEntries the doubleEntries to set
	 */
	public void setDoubleEntries(Vector<DoubleEntryDomainModel> newDoubleEntries) {
		// Clears and refills the existing list instead of swapping it, so a List obtained earlier
		// from getDoubleEntries sees the new contents.
		if(this.doubleEntries==null){
			this.doubleEntries=new Vector<DoubleEntryDomainModel>(newDoubleEntries.size());
		}else{
			this.doubleEntries.clear();
		}
		for(DoubleEntryDomainModel doubleEntry : newDoubleEntries){
			this.doubleEntries.add(new DoubleEntryDomainModel(doubleEntry));//MAKE A COPY!!!!!!!!
		}
	}

	/**
	 * @return the tags
	 */
	public HashSet<TagDomainModel> getTags() {
		return tags;
	}

	/**
	 * @param tags the tags to set
	 */
	public void setTags(HashSet<TagDomainModel> tags) {
		// Stores the caller's set itself, whereas setSplits and setDoubleEntries copy their
		// entries.
		this.tags = tags;
	}

	public long getLinkedTransactionId() {
		return linkedTransactionId;
	}

	public void setLinkedTransactionId(long linkedTransactionId) {
		this.linkedTransactionId = linkedTransactionId;
	}

}
