package com.talvefen.mymoney.sync;

import com.talvefen.catalina.common.ImportSettings;
import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PortfolioDAO;
import com.talvefen.invest.shared.datatypes.domain.dao.PositionDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.core.InvestmentEntryHelper;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;

import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

public abstract class ExternalPortfolioSynchronizer
{

	/**
	 * Values match the result of DateUtil.compareDateToMinute(internal, external): 1 when the
	 * internal side is newer (push up), -1 when the external side is newer (pull down), 0 when
	 * equal to the minute.
	 */
	public static int	SYNC_NOSYNC	= 0;
	public static int	SYNC_UP		= 1;
	public static int	SYNC_DOWN	= -1;

	protected MoneyView	moneyView;

	/**
	 * Each insert/update hook returns the identifier assigned by the external source; callers in
	 * this class ignore the returned value.
	 */
	public abstract ExternallyLinkedIdentifierType insertExternalPortfolioEntry( PortfolioValueModel portfolio );

	public abstract ExternallyLinkedIdentifierType updateExternalPortfolioEntry( PortfolioValueModel portfolio );

	public abstract void deleteExternalPortfolioEntry( PortfolioValueModel portfolio );

	public abstract ExternallyLinkedIdentifierType insertExternalPositionEntry( PositionValueModel position );

	public abstract ExternallyLinkedIdentifierType updateExternalPositionEntry( PositionValueModel position );

	public abstract void deleteExternalPositionEntry( PositionValueModel position );

	public abstract ExternallyLinkedIdentifierType insertExternalTransactionEntry( InvestmentTransactionValueModel transaction );

	public abstract ExternallyLinkedIdentifierType updateExternalTransactionEntry( InvestmentTransactionValueModel transaction );

	public abstract void deleteExternalTransactionEntry( InvestmentTransactionValueModel transaction );

	/**
	 * Whether this position can be the source of adding/deleting transactions
	 */
	public abstract boolean isPositionSynchronizable( PositionValueModel position );

	/**
	 * Loads the security data for the given position.
	 * 
	 * @param position
	 */
	public abstract void loadSecurityData( PositionValueModel position );

	public ExternalPortfolioSynchronizer( MoneyView moneyView )
	{
		this.moneyView = moneyView;
	}

	/**
	 * This method merges the good aspects of the internal and external portfolios into one
	 * 
	 * @param internalPortfolio
	 * @param externalPortfolio
	 * @throws SQLException
	 */
	public void mergePortfolios( PortfolioValueModel internalPortfolio,
		PortfolioValueModel externalPortfolio,
		LongTask longTask,
		ImportSettings is,
		boolean persist ) throws SQLException
	{

		// Initialize our variables.
		PositionDAO positionDAO = new PositionDAO( this.moneyView );
		// Defaults to SYNC_DOWN, so unlinked portfolios always take the external side.
		// compareDateToMinute only runs when both sides are linked, and equal minutes give
		// SYNC_NOSYNC.
		int syncDirection = SYNC_DOWN;

		// Verify that we have one or more links
		if( ExternallyLinkedIdentifierType.validExternalResource( internalPortfolio, externalPortfolio ) )
			syncDirection = DateUtil.compareDateToMinute( internalPortfolio.getUpdated(), externalPortfolio.getUpdated() );

		// Make sure that the data is valid to be synchronized
		if( syncDirection == SYNC_NOSYNC )
			return;

		// Synchronize the external identifier if externally linked
		if( StringUtils.isValid( externalPortfolio.getExternalId() ) )
		{

			// Make the identifier the same
			if( !( StringUtils.isValid( internalPortfolio.getExternalId() ) ) || !( internalPortfolio.getExternalId().equals( externalPortfolio.getExternalId() ) ) )
			{

				// Set the identifier
				internalPortfolio.setExternalId( externalPortfolio.getExternalId() );
				internalPortfolio.setDirty( true );
			}

			// Set the updated date
			if( syncDirection == SYNC_DOWN )
			{

				// Set the updated
				internalPortfolio.setModifiedDate( externalPortfolio.getModifiedDate() );
				internalPortfolio.setDirty( true );
			}
		}

		// Make sure that the portfolio name is the same
		if( StringUtils.isValid( internalPortfolio.getName() ) && syncDirection == SYNC_UP )
		{

			// Check the name
			if( !StringUtils.isValid( externalPortfolio.getName() ) || !internalPortfolio.getName().equals( externalPortfolio.getName() ) )
			{

				// Set the name
				externalPortfolio.setName( internalPortfolio.getName() );
				externalPortfolio.setDirty( true );
			}
		}else if( StringUtils.isValid( externalPortfolio.getName() ) )
		{

			// Check the name
			if( !StringUtils.isValid( internalPortfolio.getName() ) || !internalPortfolio.getName().equals( externalPortfolio.getName() ) )
			{

				// Set the name
				internalPortfolio.setName( externalPortfolio.getName() );
				internalPortfolio.setDirty( true );
			}
		}

		// Write any changes we have
		if( externalPortfolio.isDirty() )
			this.updateExternalPortfolioEntry( externalPortfolio );

		// Set the parent account
		externalPortfolio.setParentAccount( internalPortfolio.getParentAccount() );

		// Get the updated dates
		Date internalPortfolioUpdated = internalPortfolio.getUpdated();
		Date externalPortfolioUpdated = externalPortfolio.getUpdated();

		// Filter the external position vector and call "loadSecurityData" if inserting
		for( PositionValueModel position : (Vector<PositionValueModel>) externalPortfolio.getPositions().clone() )
		{

			// Find the position
			PositionValueModel foundPosition = InvestmentEntryHelper.findPosition( internalPortfolio, position );

			// Check the position
			if( foundPosition == null )
			{

				// Determine which to use
				syncDirection = DateUtil.compareDateToMinute( internalPortfolioUpdated, position.getUpdated() );
				if( syncDirection == SYNC_UP )
				{

					// Delete in UP direction
					externalPortfolio.removePosition( position );
					externalPortfolio.setDirty( true );
					this.deleteExternalPositionEntry( position );
				}else if( syncDirection == SYNC_DOWN )
				{

					// Set the position portfolio in the external position
					position.setParentPortfolio( internalPortfolio );

					// Insert the given position if it does not exist
					PositionValueModel newPosition = new PositionValueModel( position, true, position.getModifiedDate() );
					this.loadSecurityData( newPosition );
					internalPortfolio.addPosition( newPosition );
					// The portfolio's modified date moves to the position's updated date, so a
					// later sync does not treat the portfolio as newer than this insert.
					internalPortfolio.setModifiedDate( position.getUpdated() );
					internalPortfolio.setDirty( true );

					// Write to the DB
					if( persist )
						positionDAO.persistPosition( newPosition, is, true );
				}
			}
		}

		// Filter the internal position vector and deleting position if needed
		for( PositionValueModel position : (Vector<PositionValueModel>) internalPortfolio.getPositions().clone() )
		{

			// Find the position
			PositionValueModel foundPosition = InvestmentEntryHelper.findPosition( externalPortfolio, position );

			// Check the position
			if( foundPosition == null )
			{

				// Determine which to use
				syncDirection = DateUtil.compareDateToMinute( position.getUpdated(), externalPortfolioUpdated );
				if( syncDirection == SYNC_UP )
				{
					// Add the position if it does not exist
					if( this.isPositionSynchronizable( position ) )
					{

						// Insert the position if it can be synchronized
						PositionValueModel newExternalPosition = new PositionValueModel( position, true, true );
						externalPortfolio.addPosition( newExternalPosition );
						externalPortfolio.setDirty( true );

						// Insert the new position in the external source
						this.insertExternalPositionEntry( newExternalPosition );
					}
				}else if( syncDirection == SYNC_DOWN )
				{
					if( this.isPositionSynchronizable( position ) )
					{

						// Remove in DOWN direction
						internalPortfolio.removePosition( position );
						internalPortfolio.setDirty( true );

						// Delete locally
						if( persist )
							positionDAO.deletePosition( position );
					}
				}
			}
		}

		// Write any changes we have
		if( externalPortfolio.isDirty() )
			this.updateExternalPortfolioEntry( externalPortfolio );

		// Merge positions
		for( PositionValueModel externalPosition : (Vector<PositionValueModel>) externalPortfolio.getPositions().clone() )
		{

			// Find the position in the internal vector
			PositionValueModel internalPosition = InvestmentEntryHelper.findPosition( internalPortfolio, externalPosition );
			if( internalPosition != null )
			{

				// Merge the 2 positions
				this.mergePositions( internalPosition, externalPosition, longTask, is, persist );
			}
		}

		// Persist if required
		if( persist )
		{

			// Persist to DB if required
			if( internalPortfolio.isDirty() )
				new PortfolioDAO( this.moneyView ).persistPortfolio( internalPortfolio, is, false );
			// This is a third external write; it runs only when persisting and the position merges
			// marked the portfolio dirty.
			if( externalPortfolio.isDirty() )
				this.updateExternalPortfolioEntry( externalPortfolio );
		}
	}

	/**
	 * This method merges the good aspects of the internal and external positions into one.
	 * 
	 * @param internalPosition
	 * @param externalPosition
	 * @throws SQLException
	 */
	public void mergePositions( PositionValueModel internalPosition,
		PositionValueModel externalPosition,
		LongTask longTask,
		ImportSettings is,
		boolean persist ) throws SQLException
	{

		// Initialize our variables.
		PositionDAO positionDAO = new PositionDAO( this.moneyView );
		InvestmentTransactionDAO investmentTransactionDAO = new InvestmentTransactionDAO( this.moneyView );
		int syncDirection = SYNC_DOWN;

		// Verify that we have one or more links
		if( ExternallyLinkedIdentifierType.validExternalResource( internalPosition, externalPosition ) )
			syncDirection = DateUtil.compareDateToMinute( internalPosition.getUpdated(), externalPosition.getUpdated() );

		// Make sure that the data is valid to be synchronized
		if( syncDirection == SYNC_NOSYNC )
			return;

		// Assign the progress variables
		int i = 1;
		// Progress starts at 1 for the header step and then advances once per internal transaction
		// in the last loop, so it can go past the set length by one.
		if( longTask != null )
		{

			// Set the length of task = transaction size
			longTask.setLengthOfTask( internalPosition.getTransactions().size() );
			longTask.setCurrent( i++ );
			longTask.setStatMessage( ( externalPosition.getSecurity() != null ? "Merging Positions " + externalPosition.getSecurity().getName() : "Merging Positions" ) );
		}

		// Set the external id
		if( StringUtils.isValid( externalPosition.getExternalId() ) )
		{

			// Set the external id
			if( !StringUtils.isValid( internalPosition.getExternalId() ) || !externalPosition.getExternalId().equals( internalPosition.getExternalId() ) )
			{

				// Set the external id
				internalPosition.setExternalId( externalPosition.getExternalId() );
				internalPosition.setDirty( true );
			}

			// Set the updated date
			if( syncDirection == SYNC_DOWN )
			{

				// Set the updated
				internalPosition.setModifiedDate( externalPosition.getModifiedDate() );
				internalPosition.setDirty( true );
			}
		}

		// Iterate the external position transaction list
		for( InvestmentTransactionValueModel transaction : (Vector<InvestmentTransactionValueModel>) externalPosition.getTransactions().clone() )
		{

			// Search for the transaction
			InvestmentTransactionValueModel foundTransaction = InvestmentEntryHelper.findTransaction( internalPosition, transaction, true, is );
			if( foundTransaction == null )
			{

				// Determine which to use
				if( syncDirection == SYNC_UP )
				{

					// Delete in UP direction
					externalPosition.removeTransaction( transaction );
					externalPosition.setDirty( true );
					this.deleteExternalTransactionEntry( transaction );
				}else if( syncDirection == SYNC_DOWN )
				{

					// Add the transaction if it does not exist
					InvestmentTransactionValueModel newTransaction = new InvestmentTransactionValueModel( transaction, false, transaction.getModifiedDate() );
					newTransaction.setParentPosition( internalPosition );
					internalPosition.addTransaction( newTransaction );
					internalPosition.setDirty( true );

					// Persist to DB
					if( persist )
						positionDAO.persistPosition( internalPosition, is, true );
					this.loadSecurityData( internalPosition );
				}
			}
		}

		// Iterate the internal position transaction list
		for( InvestmentTransactionValueModel transaction : (Vector<InvestmentTransactionValueModel>) internalPosition.getTransactions().clone() )
		{

			// Search for the transaction
			InvestmentTransactionValueModel foundTransaction = InvestmentEntryHelper.findTransaction( externalPosition, transaction, true, is );
			if( foundTransaction == null )
			{

				// Determine which to use
				if( syncDirection == SYNC_UP )
				{

					// Add the transaction if it does not exist
					externalPosition.addTransaction( new InvestmentTransactionValueModel( transaction, false ) );
					externalPosition.setDirty( true );

					// Insert the new transaction in the external source
					this.insertExternalTransactionEntry( transaction );
				}else if( syncDirection == SYNC_DOWN )
				{

					// Remove in DOWN direction if the position can do it
					if( this.isPositionSynchronizable( internalPosition ) )
					{

						internalPosition.removeTransaction( transaction );
						internalPosition.setDirty( true );

						// Delete the transaction
						if( persist )
						{
							investmentTransactionDAO.setInvestmentTransaction( transaction );
							investmentTransactionDAO.delete();
						}
					}
				}
			}
		}

		// Iterate the internal position vector and update external vector if needed
		for( InvestmentTransactionValueModel internalTransaction : (Vector<InvestmentTransactionValueModel>) internalPosition.getTransactions().clone() )
		{

			// Check task
			if( longTask != null && longTask.isCanceled() )
				return;
			if( longTask != null )
				longTask.setCurrent( i++ );

			// Get the corresponding transaction from the external portfolio
			InvestmentTransactionValueModel externalTransaction = InvestmentEntryHelper.findTransaction( externalPosition, internalTransaction, true, is );
			if( externalTransaction != null )
			{

				// Merge the transactions together
				if( this.mergeTransactions( internalTransaction, externalTransaction ) )
				{

					// Update the vector values
					internalPosition.updateTransaction( internalTransaction );
					externalPosition.updateTransaction( externalTransaction );

					// Update the transaction
					this.updateExternalTransactionEntry( externalTransaction );

					// Write updates to DB
					if( persist )
					{

						// Persist & load position
						if( internalPosition.isDirty() )
						{

							// Positions are persisted and reloaded once per merged transaction
							// while they stay dirty.
							positionDAO.persistPosition( internalPosition, is, true );
							this.loadSecurityData( internalPosition );
						}

						// Write to the external source
						if( externalPosition.isDirty() )
							this.updateExternalPositionEntry( externalPosition );
					}
				}
			}
		}
	}

	/**
	 * Merges an internal transaction with an external transaction; centralizes functionality that is used within the
	 * "mergePositions" method
	 * 
	 * @param internal
	 *            The internal transaction to update
	 * @param external
	 *            The external transaction to update
	 * @return Whether either transaction was changed
	 */
	public boolean mergeTransactions( InvestmentTransactionValueModel internal, InvestmentTransactionValueModel external )
	{

		// Initialize variables
		boolean ret = false;
		// A null on either side counts as "nothing changed".
		if( internal == null || external == null )
			return false;

		// Note the modified dates
		int syncDirection = SYNC_DOWN;
		// Without a valid external link on both transactions, the direction stays SYNC_DOWN, so
		// the external side wins every field below.
		if( ExternallyLinkedIdentifierType.validExternalResource( internal, external ) )
			syncDirection = DateUtil.compareDateToMinute( internal.getUpdated(), external.getUpdated() );

		// Skip if the transaction to be overwritten has unsaved changes
		if( syncDirection == SYNC_DOWN && internal.isDirty() )
			return false;
		if( syncDirection == SYNC_UP && external.isDirty() )
			return false;

		// Set the FITID
		if( StringUtils.isValid( external.getOfxFITID() ) )
		{

			// Set the FITID
			internal.setOfxFITID( StringUtils.truncate( external.getOfxFITID(), 99 ) );
			internal.setDirty( true );
			internal.getParentPosition().setDirty( true );
			ret = true;
		}

		// Set the reversal FITID
		if( StringUtils.isValid( external.getOfxReversalFITID() ) )
		{

			// Set the reversal FITID
			internal.setOfxReversalFITID( StringUtils.truncate( external.getOfxReversalFITID(), 99 ) );
			internal.setDirty( true );
			internal.getParentPosition().setDirty( true );
			ret = true;
		}

		// Set the Related FITID
		if( StringUtils.isValid( external.getOfxRelatedFITID() ) )
		{

			// Set the related FITID
			internal.setOfxRelatedFITID( StringUtils.truncate( external.getOfxRelatedFITID(), 99 ) );
			internal.setDirty( true );
			internal.getParentPosition().setDirty( true );
			ret = true;
		}

		// Set the external id. One sync will happen, and after that, it should match...
		if( StringUtils.isValid( external.getExternalId() ) )
		{

			// Replace the value in the internal with the external
			if( !StringUtils.isValid( internal.getExternalId() ) || !internal.getExternalId().equals( external.getExternalId() ) )
			{

				// Set the external id
				internal.setExternalId( external.getExternalId() );
				internal.setDirty( true );
				internal.getParentPosition().setDirty( true );
				ret = true;
			}

			// Set the updated date
			if( syncDirection == SYNC_DOWN )
			{

				// Set the updated
				internal.setModifiedDate( external.getModifiedDate() );
				internal.setDirty( true );
				internal.getParentPosition().setDirty( true );
				ret = true;
			}
		}

		// Set the transaction date if it is different
		if( internal.getDateTrade() != null && external.getDateTrade() != null )
		{

			// Check the dates
			if( DateUtil.compareBusinessDate( internal.getDateTrade(), external.getDateTrade() ) != 0 )
			{

				// Replace the value in the internal with the external
				if( syncDirection == SYNC_DOWN )
				{

					// Set the transaction date from the external into the internal
					internal.setDateTrade( external.getDateTrade() );
					internal.getParentPosition().setDirty( true );
					internal.setDirty( true );
				}else
				{

					// Set the transaction date from the internal into the external
					external.setDateTrade( internal.getDateTrade() );
					// This branch marks the internal parent dirty, not the external parent.
					internal.getParentPosition().setDirty( true );
					external.setDirty( true );
				}
				ret = true;
			}
		}

		// Set the settlement date if it is different
		if( internal.getDateSettle() != null && external.getDateSettle() != null )
		{

			// Check the settlement dates
			if( DateUtil.compareBusinessDate( internal.getDateSettle(), external.getDateSettle() ) != 0 )
			{

				// Replace the value in the internal with the external
				if( syncDirection == SYNC_DOWN )
				{

					// Set the settlement date from the external into the internal
					internal.setDateSettle( external.getDateSettle() );
					internal.getParentPosition().setDirty( true );
					internal.setDirty( true );
				}else
				{

					// Set the settlement date from the internal into the external
					external.setDateSettle( internal.getDateSettle() );
					external.getParentPosition().setDirty( true );
					external.setDirty( true );
					this.updateExternalTransactionEntry( external );
				}
				ret = true;
			}
		}

		// Set the comments
		if( StringUtils.isValid( internal.getComments() ) || StringUtils.isValid( external.getComments() ) )
		{

			// Replace the value in the internal with the external or vice versa
			if( syncDirection == SYNC_DOWN )
			{

				// Set the comment from the external to the internal
				internal.setComments( external.getComments() );
				internal.getParentPosition().setDirty( true );
				internal.setDirty( true );
			}else
			{

				// Set the comment from the internal to the external
				external.setComments( internal.getComments() );
				external.getParentPosition().setDirty( true );
				external.setDirty( true );
				this.updateExternalTransactionEntry( external );
			}
			ret = true;
		}

		// Return update
		return ret;
	}
}
